package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the fork's pixelation filter: the level is the block size in thousandths of the
 * picture's longer side (30 gives 3 %).
 */
public class GPUImagePixelationFilter extends GPUImageFilter {

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        int width = input.getWidth();
        int height = input.getHeight();
        int block = Math.max(1, Math.round(Math.max(width, height) * getLevel() / 1000f));
        if (block == 1) {
            return input;
        }
        Bitmap small = Bitmap.createScaledBitmap(input, Math.max(1, width / block), Math.max(1, height / block), false);
        return Bitmap.createScaledBitmap(small, width, height, false);
    }
}
