/*
 * Copies picture content from around the source point onto the masked area around the destination
 * point. The offset between the two points is turned into pixels, and each masked pixel is mixed
 * toward the pixel that far away, in proportion to its mask weight. The mask weights and the pixel
 * helpers come from MaskBlendFilter.
 */
package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Clone stamp: inside the BitmapCache mask, the picture is copied from around the source point to
 * around the destination point (points in 0..1 of the picture).
 */
public class MaskFilter extends GPUImageFilter {
    private float srcX;
    private float srcY;
    private float dstX;
    private float dstY;
    private String maskUrl;

    public void setSrcPoint(float x, float y) {
        srcX = x;
        srcY = y;
    }

    public void setDstPoint(float x, float y) {
        dstX = x;
        dstY = y;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        int width = input.getWidth();
        int height = input.getHeight();
        float[] weights = MaskBlendFilter.maskWeights(maskUrl, width, height);
        if (weights == null) {
            // Without a cached mask, the picture is returned unchanged.
            return input;
        }
        int[] pixels = MaskBlendFilter.pixels(input);
        // Reads come from the untouched pixels, so content that has already been copied is never
        // copied a second time.
        int[] output = pixels.clone();
        // For example, a source at 0.6 and a destination at 0.4 on a 100-pixel-wide picture give
        // dx = 20, so each pixel takes the pixel 20 to its right.
        int dx = Math.round((srcX - dstX) * width);
        int dy = Math.round((srcY - dstY) * height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * width + x;
                int fromX = x + dx;
                int fromY = y + dy;
                // Pixels whose source falls outside the picture keep their own colour.
                if (weights[p] > 0 && fromX >= 0 && fromX < width && fromY >= 0 && fromY < height) {
                    output[p] = MaskBlendFilter.mix(pixels[p], pixels[fromY * width + fromX], weights[p]);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }
}
