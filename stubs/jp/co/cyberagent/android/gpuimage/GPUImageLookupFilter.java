package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import unnamed.BitmapCache;

/**
 * Stand-in for the fork's lookup filter: the colour table is a 512 x 512 cached picture of 8 x 8
 * tiles (blue picks the tile, red and green the cell), mixed in by level / 100. Another size
 * leaves the picture as it is.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private String lookupKey;

    /** The colour table, by its BitmapCache key. */
    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    @Override
    public Bitmap applyTo(Bitmap input, Bitmap firstPass) {
        Bitmap table = lookupKey == null ? null : BitmapCache.getInstance().get(lookupKey);
        if (table == null || table.getWidth() != 512 || table.getHeight() != 512 || getLevel() == 0) {
            return input;
        }
        int[] lut = new int[512 * 512];
        table.getPixels(lut, 0, 512, 0, 0, 512, 512);
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        float mix = getLevel() / 100f;
        for (int p = 0; p < pixels.length; p++) {
            int color = pixels[p];
            int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
            int tile = b * 63 / 255;
            int x = (tile % 8) * 64 + r * 63 / 255;
            int y = (tile / 8) * 64 + g * 63 / 255;
            int mapped = lut[y * 512 + x];
            r += (int) ((((mapped >> 16) & 0xff) - r) * mix);
            g += (int) ((((mapped >> 8) & 0xff) - g) * mix);
            b += (int) (((mapped & 0xff) - b) * mix);
            pixels[p] = (color & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
