/*
 * Makes uniformly scaled copies of bitmaps through a Matrix, and recycles a bitmap only when it is
 * non-null and not already recycled.
 */
package com.teldatec.uups.moudles.aborder.poster;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 位图工具类
 * 提供对位图进行缩放和回收的方法
 */
public class BitmapUtils {
    /**
     * 缩放位图
     *
     * @param bitmap 要缩放的位图
     * @param scale  缩放比例
     * @return 缩放后的位图，如果发生异常则返回原始位图；位图为空或已回收时返回null
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Bitmap result = null;
        Matrix matrix = new Matrix();
        if (bitmap != null && !bitmap.isRecycled()) {
            matrix.postScale(scale, scale);
            try {
                // Scales width and height by the same factor without filtering; e.g. 400x300 at
                // 0.5 gives 200x150. If creation throws, the input itself is returned, so callers
                // may get the same object back.
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                return result;
            } catch (Exception e) {
                return bitmap;
            }
        }
        return result;
    }

    /**
     * 回收位图
     *
     * @param bitmap 要回收的位图
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }
}
