package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Filter with a second texture, a BitmapCache mask that can be swapped: buildProgram loads the
 * mask under a key, deleteProgram releases it (on the GL thread). The picture shows inside the
 * mask only.
 */
public class SwappableProgramFilter extends GPUImageFilter {
    protected int maskTextureId = -1;
    private String maskKey;

    public SwappableProgramFilter(String fragmentShader) {
        super(null, fragmentShader);
    }

    public void deleteProgram() {
        runOnDraw(() -> {
            OpenGlUtils.deleteTexture(maskTextureId);
            maskTextureId = -1;
        });
    }

    public void buildProgram(String maskKey) {
        this.maskKey = maskKey;
        runOnDraw(() -> {
            Bitmap mask = BitmapCache.getInstance().get(maskKey);
            if (mask != null) {
                maskTextureId = OpenGlUtils.loadTexture(mask, -1, false, false);
            }
        });
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        float[] weights = MaskBlendFilter.maskWeights(maskKey, input.getWidth(), input.getHeight());
        if (weights == null) {
            return input;
        }
        int[] pixels = MaskBlendFilter.pixels(input);
        for (int p = 0; p < pixels.length; p++) {
            pixels[p] = MaskBlendFilter.mix(0, pixels[p], weights[p]);
        }
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        return output;
    }
}
