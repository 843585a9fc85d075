/*
 * Walks the bitmap's pixels row by row, writing one luma byte per pixel and, from each 2x2 block,
 * one chroma pair after all the luma.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap to NV21 (the camera's YUV 4:2:0 layout: a Y plane, then interleaved V and U at half
 * resolution), the frame format the face tracker reads.
 */
public class YuvConverter {

    public static byte[] bitmapToNv21(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Chroma pairs round up for odd sizes: a 5 x 3 bitmap needs 15 + 2*3*2 = 27 bytes.
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = argb[j * width + i];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // Fixed-point BT.601 with +128 rounding before the shift: white gives
                // (220*255+128)>>8 + 16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Only each block's top-left pixel supplies chroma; nothing is averaged.
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return nv21;
    }
}
