package com.teldatec.uups.moudles.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One layer of a MultipleLayersView: a bitmap placed on the view by a matrix that moves, scales,
 * rotates and flips it. It starts centred in a dstWidth x dstHeight area, fitted into half of it.
 */
public class Sticker {

    public enum Mode {
        MODE_PIC, MODE_TXT
    }

    protected final MultipleLayersView view;
    private final Mode mode;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public Sticker(MultipleLayersView view, Bitmap bitmap, int dstWidth, int dstHeight, Mode mode) {
        this.view = view;
        this.bitmap = bitmap;
        this.mode = mode;
        float scale = Math.min(dstWidth / 2f / bitmap.getWidth(), dstHeight / 2f / bitmap.getHeight());
        placeAt(dstWidth / 2f, dstHeight / 2f, bitmap.getWidth() * scale);
    }

    /**
     * Puts the sticker upright with its centre at (centerX, centerY), width view pixels wide.
     */
    public void placeAt(float centerX, float centerY, float width) {
        float scale = width / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);
    }

    /**
     * Swaps the picture, keeping the centre, scale, rotation and flip.
     */
    public void setBitmap(Bitmap bitmap) {
        matrix.preTranslate((this.bitmap.getWidth() - bitmap.getWidth()) / 2f,
                (this.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        this.bitmap = bitmap;
        view.postInvalidate();
    }

    public Mode getMode() {
        return mode;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * The corners in view pixels: top-left, top-right, bottom-right, bottom-left, as x, y pairs.
     */
    public float[] getCorners() {
        float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public float[] getCenter() {
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /**
     * Turns and scales the sticker about its centre as a finger moves from one point to another.
     */
    public void rotateScale(float fromX, float fromY, float toX, float toY) {
        float[] center = getCenter();
        float fromDistance = (float) Math.hypot(fromX - center[0], fromY - center[1]);
        float toDistance = (float) Math.hypot(toX - center[0], toY - center[1]);
        if (fromDistance == 0 || toDistance == 0) {
            return;
        }
        float degrees = (float) Math.toDegrees(Math.atan2(toY - center[1], toX - center[0])
                - Math.atan2(fromY - center[1], fromX - center[0]));
        matrix.postScale(toDistance / fromDistance, toDistance / fromDistance, center[0], center[1]);
        matrix.postRotate(degrees, center[0], center[1]);
    }

    /**
     * Mirrors the picture left to right in place.
     */
    public void flip() {
        matrix.preScale(-1f, 1f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    }
}
