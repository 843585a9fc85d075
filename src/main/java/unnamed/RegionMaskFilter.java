package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shows the region of a BitmapCache mask by laying the valid colour over it (by the colour's own
 * alpha); outside the mask the picture stays as it is.
 */
public class RegionMaskFilter extends GPUImageFilter {
    private String maskUrl;
    private int validColor;

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    public void setValidColor(int validColor) {
        this.validColor = validColor;
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        int width = input.getWidth();
        int height = input.getHeight();
        float[] weights = MaskBlendFilter.maskWeights(maskUrl, width, height);
        if (weights == null) {
            return input;
        }
        int[] pixels = MaskBlendFilter.pixels(input);
        float strength = Color.alpha(validColor) / 255f;
        for (int p = 0; p < pixels.length; p++) {
            pixels[p] = MaskBlendFilter.mix(pixels[p], (pixels[p] & 0xff000000) | (validColor & 0xffffff), weights[p] * strength);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
