package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL texture helpers of the GPUImage fork. There is no GL here: no
 * texture is made (-1, "none") and deleting does nothing.
 */
public class OpenGlUtils {

    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle, boolean mipmap) {
        return -1;
    }

    public static void deleteTexture(int textureId) {
    }

    public static void deleteTextures(int count, int[] textureIds, int offset) {
    }
}
