/*
 * Rounds any of its four corners by drawing its children into an offscreen layer and then erasing,
 * at each corner with a positive radius, the area outside a quarter circle of that radius. Radii
 * come from layout attributes, with a shared radius as fallback. They stay zero when the view is
 * built without attributes, and then nothing is erased. The erasing happens in dispatchDraw so it
 * covers child content, and each corner helper builds its path from the current width and height.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldatec.uups.R;

/**
 * 四个角可以不一样啊啊啊啊
 */
public class RoundFrameLayout extends FrameLayout {

    private float cornerTopLeft;
    private float cornerTopRight;
    private float cornerBottomLeft;
    private float cornerBottomRight;
    /**
     * Opaque fill with DST_OUT: wherever a corner path is drawn, the layer's pixels are cleared to
     * transparent; the white colour matters only for its full alpha.
     */
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
            // The shared radius is the fallback for each corner.
            float cornerRadius = typedArray.getDimension(R.styleable.RoundFrameLayout_rflRadius, 0);
            cornerTopLeft = typedArray.getDimension(R.styleable.RoundFrameLayout_rflTopLeftRadius, cornerRadius);
            cornerTopRight = typedArray.getDimension(R.styleable.RoundFrameLayout_rflTopRightRadius, cornerRadius);
            cornerBottomLeft = typedArray.getDimension(R.styleable.RoundFrameLayout_rflBottomLeftRadius, cornerRadius);
            cornerBottomRight = typedArray.getDimension(R.styleable.RoundFrameLayout_rflBottomRightRadius, cornerRadius);
            typedArray.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines DST_OUT to the children's pixels; drawn straight onto the canvas it
        // would also erase what lies behind this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    /**
     * Each corner path runs along the two view edges and back along the arc, enclosing the corner
     * square minus a quarter disc; for radius 20 that is 400 minus about 314, roughly 86 square
     * pixels erased.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (cornerTopLeft > 0) {
            float cornerWidth = cornerTopLeft;
            float cornerHeight = cornerTopLeft;
            Path path = new Path();
            path.moveTo(0, cornerHeight);
            path.lineTo(0, 0);
            path.lineTo(cornerWidth, 0);
            // The oval's top point (r, 0) is where the last line ended, so the arc joins without
            // an extra segment and sweeps counterclockwise to (0, r).
            path.arcTo(new RectF(0,
                    0,
                    cornerTopLeft * 2,
                    cornerTopLeft * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (cornerTopRight > 0) {
            float cornerWidth = cornerTopRight;
            float cornerHeight = cornerTopRight;
            int realWidth = getWidth();
            Path path = new Path();
            path.moveTo(realWidth - cornerWidth, 0);
            path.lineTo(realWidth, 0);
            path.lineTo(realWidth, cornerHeight);
            // Starting at 0 degrees, the oval's right point (width, r), the arc sweeps back to its
            // top point (width - r, 0).
            path.arcTo(new RectF(realWidth - cornerTopRight * 2,
                    0,
                    realWidth,
                    cornerTopRight * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (cornerBottomLeft > 0) {
            float cornerWidth = cornerBottomLeft;
            float cornerHeight = cornerBottomLeft;
            int realHeight = getHeight();
            Path path = new Path();
            path.moveTo(0, realHeight - cornerHeight);
            path.lineTo(0, realHeight);
            path.lineTo(cornerWidth, realHeight);
            // From 90 degrees, the bottom point (r, height), the arc sweeps clockwise to the left
            // point (0, height - r).
            path.arcTo(new RectF(0,
                    realHeight - cornerBottomLeft * 2,
                    cornerBottomLeft * 2,
                    realHeight), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (cornerBottomRight > 0) {
            float cornerWidth = cornerBottomRight;
            float cornerHeight = cornerBottomRight;
            int realHeight = getHeight();
            int realWidth = getWidth();
            Path path = new Path();
            path.moveTo(realWidth - cornerWidth, realHeight);
            path.lineTo(realWidth, realHeight);
            path.lineTo(realWidth, realHeight - cornerHeight);
            // From 0 degrees, the right point (width, height - r), the arc sweeps clockwise to the
            // bottom point (width - r, height).
            path.arcTo(new RectF(realWidth - cornerBottomRight * 2,
                    realHeight - cornerBottomRight * 2,
                    realWidth,
                    realHeight), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
