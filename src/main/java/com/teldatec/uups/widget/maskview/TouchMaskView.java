/*
 * Turns touches into a mask drawn on the maskCanvas inherited from BaseMaskView. Each event is
 * mapped into mask coordinates through the inverse of getScaleMaskMatrix. A smoothed path grows
 * from press to release; in path mode the whole path is drawn again after every event. Circle mode
 * stamps one circle at the last point when a tap ends. The last point and the circle radius can be
 * read through getMaskXYR.
 */
package com.teldatec.uups.widget.maskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teldatec.uups.widget.TouchMode;

import unnamed.MatrixUtils;

public class TouchMaskView extends BaseMaskView {
    public enum MaskMode {
        MASK_MODE_PATH,
        MASK_MODE_CIRCLE
    }

    protected MaskMode maskMode = MaskMode.MASK_MODE_PATH;

    private Path maskPath;

    /**
     * Default stroke width, applied through setBrushLevel at construction.
     */
    private int brushLevel = 15;

    /**
     * Last mapped point in mask coordinates, which getMaskXYR also returns.
     */
    private float lastX, lastY;

    public TouchMaskView(int smallRate, Context context) {
        super(smallRate, context);
        init();
    }

    public TouchMaskView(Context context) {
        super(context);
        init();
    }


    public TouchMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maskPath = new Path();
        setBrushLevel(brushLevel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the event first, so tapped and touchState are read after it has
        // processed this event.
        super.onTouchEvent(event);

        Matrix matrix = MatrixUtils.invert(getScaleMaskMatrix());
        float[] tmps = new float[2];
        matrix.mapPoints(tmps, new float[] {event.getX(), event.getY()});
        float x = tmps[0], y = tmps[1];

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                maskPath = new Path();
                maskPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (tapped) {
                    // The circle goes at the previous event's point, lastX and lastY, not at the
                    // release point.
                    if (maskMode == MaskMode.MASK_MODE_CIRCLE && maskCanvas != null) {
                        maskPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                        maskCanvas.drawCircle(lastX, lastY, getMaskCircleRadius(),
                                maskPaint);
                    }

                    // isTapAccepted returns false here, so onActionUp fires on every tapped
                    // release.
                    if (actionUpListener != null && !isTapAccepted()) {
                        actionUpListener.onActionUp();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the path only while touchState is MOVE, with the same midpoint smoothing
                // as the magnifier layout.
                if (touchState == TouchMode.MOVE) {
                    maskPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                }
                break;
        }

        // The whole path is drawn again on each event, painting over points already drawn.
        if (maskMode == MaskMode.MASK_MODE_PATH && maskCanvas != null && maskPath != null) {
            maskCanvas.drawPath(maskPath, maskPaint);
        }

        lastX = x;
        lastY = y;

        // Returning true claims the whole gesture.
        this.postInvalidate();
        return true;
    }

    @Override
    protected boolean isTapAccepted() {
        return false;
    }

    @Override
    public String recreateBitmap() {
        // Drops the old path so it is not drawn again onto the new bitmap.
        maskPath = new Path();
        return super.recreateBitmap();
    }

    private Matrix getPathMatrix() {
        Matrix matrix = new Matrix();
        matrix.postScale(smallRate, smallRate);
        return matrix;
    }

    public void setBrushLevel(int brushLevel) {
        // The value is used directly as the stroke width.
        this.setStrokeWidth(brushLevel);
    }

    public void setMaskMode(MaskMode maskMode) {
        this.maskMode = maskMode;
        // Circle mode fills its discs; path mode strokes the line.
        if (maskMode == MaskMode.MASK_MODE_CIRCLE) {
            maskPaint.setStyle(Paint.Style.FILL);
        } else {
            maskPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    private float getMaskCircleRadius() {
        // Half the stroke width divided by getmScaleX(): a width of 44 with getmScaleX() at 2
        // gives 11.
        return getStrokeWidth() / getmScaleX() / 2;
    }

    public float[] getMaskXYR() {
        return new float[] {lastX, lastY, getMaskCircleRadius()};
    }
}
