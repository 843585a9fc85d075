package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * Blends by a mask from BitmapCache: where the mask is set (white, opaque) the picture drawn so
 * far shows, elsewhere the first pass of the enclosing TwoPassFilterGroup. Without a mask the
 * first pass shows everywhere. maskFilter is the blur meant for the mask's edge.
 */
public class MaskBlendFilter extends GPUImageFilter {
    private String maskUrl;
    private GPUImageGaussianBlurFilter maskFilter;

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    public void setMaskFilter(GPUImageGaussianBlurFilter maskFilter) {
        this.maskFilter = maskFilter;
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        int width = input.getWidth();
        int height = input.getHeight();
        float[] weights = maskWeights(maskUrl, width, height);
        if (weights == null) {
            return firstPass;
        }
        int[] top = pixels(input);
        int[] bottom = pixels(firstPass);
        for (int p = 0; p < top.length; p++) {
            top[p] = mix(bottom[p], top[p], weights[p]);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(top, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * The mask under key scaled to width x height, as weights 0..1 (alpha times the brightest
     * channel), or null when there is no such mask.
     */
    static float[] maskWeights(String key, int width, int height) {
        Bitmap mask = key == null ? null : BitmapCache.getInstance().get(key);
        if (mask == null || mask.isRecycled()) {
            return null;
        }
        int[] colors = pixels(Bitmap.createScaledBitmap(mask, width, height, true));
        float[] weights = new float[colors.length];
        for (int p = 0; p < colors.length; p++) {
            int c = colors[p];
            int brightest = Math.max((c >> 16) & 0xff, Math.max((c >> 8) & 0xff, c & 0xff));
            weights[p] = ((c >>> 24) * brightest) / (255f * 255f);
        }
        return weights;
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** from mixed towards to by weight, channel by channel. */
    static int mix(int from, int to, float weight) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= (a + Math.round((b - a) * weight)) << shift;
        }
        return result;
    }
}
