/*
 * Mask view with two draggable sprites joined by a dashed line. Single-finger touches select and
 * move whichever sprite is hit, and notify the inherited action listener. setShapeLevel scales
 * both sprites and the line width. updateStampPoints maps both sprite centers through the scale
 * mask matrix into src and dst, and getMaskBitmap redraws the mask from the second sprite alone.
 */
package com.teldatec.uups.moudles.imitationstamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.maskview.BaseMaskView;

import unnamed.DensityUtils;
import unnamed.StickerSprite;

public class ImitationMaskView extends BaseMaskView {

    /**
     * Which sprite a drag moves: 1 or 2, or -1 for none.
     */
    private int activePoint = -1;
    private float lastX, lastY;
    private Paint dashPaint;
    private StickerSprite shape1, shape2;
    private float paintWidth = 8;
    private float[] src;
    private float[] dst;

    public ImitationMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ImitationMaskView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(getResources().getColor(R.color.colorAccent));
        // Dashes of 15 and 16 pixels, each followed by a 5-pixel gap, with the pattern offset by
        // 1.
        PathEffect effects = new DashPathEffect(new float[]{15, 5, 16, 5}, 1);
        dashPaint.setPathEffect(effects);
        dashPaint.setStrokeWidth(paintWidth);
        dashPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but do nothing until setShapes has supplied both sprites.
        if (shape1 == null || shape2 == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();

        // A second finger cancels any drag. Later single-finger moves are then ignored until a new
        // ACTION_DOWN hits a sprite.
        if (event.getPointerCount() >= 2) {
            activePoint = -1;
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // shape1 is tested first, so it wins the selection where the two sprites overlap.
                if (shape1.contains(x, y)) {
                    activePoint = 1;
                    shape1.setSelected(true);
                    shape2.setSelected(false);
                } else if (shape2.contains(x, y)) {
                    activePoint = 2;
                    shape2.setSelected(true);
                    shape1.setSelected(false);
                } else {
                    activePoint = -1;
                    shape2.setSelected(false);
                    shape1.setSelected(false);
                    postInvalidate();
                    // Returning false on a missed ACTION_DOWN tells Android this view does not
                    // want the gesture, so its later events are not delivered here.
                    return false;
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Fires on every ACTION_UP, whether or not a sprite was dragged.
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from the previous event: lastX 100 and x 112 move the sprite 12
                // pixels right.
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                switch (activePoint) {
                    case -1:
                        return true;
                    case 1:
                        shape1.translate(dx, dy);
                        break;
                    case 2:
                        shape2.translate(dx, dy);
                        break;
                    default:
                        break;
                }
                if (actionUpListener != null) {
                    actionUpListener.onActionMove();
                }
                postInvalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shape1 != null && shape2 != null) {
            shape1.draw(canvas);
            shape2.draw(canvas);
            canvas.drawLine(shape1.getCenterX(), shape1.getCenterY(), shape2.getCenterX(), shape2.getCenterY(), dashPaint);
        }
    }

    public void setShapeLevel(float level) {
        if (shape1 != null) {
            shape1.setLevel(level);
        }
        if (shape2 != null) {
            shape2.setLevel(level);
        }
        // Line width follows the level in dp: level 10 gives 13 dp before conversion to pixels.
        setPaintWidth(1.3f * level);
        postInvalidate();
    }

    public void setShapes(StickerSprite shape1, StickerSprite shape2, float level) {
        this.shape1 = shape1;
        this.shape2 = shape2;
        setShapeLevel(level);
        notifyBitmapReset();
    }


    public void updateStampPoints() {
        if (shape1 != null && shape2 != null) {
            Matrix m = getScaleMaskMatrix();
            src = shape1.mapCenter(m);
            // Each mapped center is divided by bitmapWidth / smallRate or bitmapHeight /
            // smallRate. For example, a width of 1000 with smallRate 2 turns x = 250 into 0.25.
            src[0] = src[0] / ((float) (bitmapWidth / smallRate));
            src[1] = src[1] / ((float) (bitmapHeight / smallRate));
            dst = shape2.mapCenter(m);
            dst[0] = dst[0] / ((float) (bitmapWidth / smallRate));
            dst[1] = dst[1] / ((float) (bitmapHeight / smallRate));
        }
    }

    @Override
    public Bitmap getMaskBitmap() {
        if (maskCanvas != null) {
            synchronized (maskBitmap) {
                // While holding the maskBitmap lock, the code refreshes the stamp points and
                // clears the mask to bgColor before drawing only shape2 into it. When maskCanvas
                // is null, the bitmap is returned unchanged.
                updateStampPoints();
                Matrix m = getScaleMaskMatrix();
                maskCanvas.drawColor(bgColor);
                shape2.drawMask(maskCanvas, maskPaint, m, getmScaleX(), getmScaleY());
            }
        }
        return maskBitmap;
    }

    public void setPaintWidth(float brushLevel) {
        this.paintWidth = DensityUtils.dpToPx(brushLevel);
        dashPaint.setStrokeWidth(paintWidth);
    }

    public StickerSprite getBaseShape1() {
        return shape1;
    }

    public StickerSprite getBaseShape2() {
        return shape2;
    }

    public float[] getSrc() {
        // Null until updateStampPoints has run with both sprites set; the stored array itself is
        // returned.
        return src;
    }

    public float[] getDst() {
        return dst;
    }

}
