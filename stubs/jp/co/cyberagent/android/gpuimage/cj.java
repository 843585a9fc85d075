package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL texture helpers of the obfuscated GPUImage fork. There is no GL here: no
 * texture is made (-1, "none") and deleting does nothing.
 */
public class cj {

    public static int a(Bitmap bitmap, int usedTextureId, boolean recycle, boolean mipmap) {
        return -1;
    }

    public static void a(int textureId) {
    }

    public static void a(int count, int[] textureIds, int offset) {
    }
}
