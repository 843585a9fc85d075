/*
 * Records finger strokes as white round-capped lines on an opaque black offscreen bitmap that
 * matches the view's size. onMeasure creates or replaces the bitmap, and onTouchEvent draws
 * smoothed stroke segments into it. Each touch event is also forwarded to an optional listener.
 * getBitmap returns the result through BitmapIo.copy.
 */
package com.teldatec.uups.moudles.imitationstamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapIo;

public class ImitationTouchView extends View
{
    private Bitmap bitmap;

    private Canvas canvas;
    private Paint paint;
    private Path path;
    private float lastX;
    private float lastY;
    /**
     * Default stroke width in pixels, applied to the paint in the constructor.
     */
    private int brushWidth = 80;

    private OnActionUpListener actionUpListener;

    public ImitationTouchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(brushWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public ImitationTouchView(Context context)
    {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        // The listener sees every raw event before any drawing happens.
        if (null != actionUpListener)
        {
            actionUpListener.onEvent(event);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts a new path; the down event draws the path with only a start
                // point.
                path = new Path();
                path.moveTo(x, y);
                canvas.drawPath(path, paint);
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the previous touch point as the control point and the midpoint as the end
                // point, for example a last point of (100, 100) and a current point of (120, 140)
                // give control (100, 100) and end (110, 120); the whole path so far is drawn again
                // over the bitmap.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                canvas.drawPath(path, paint);
                postInvalidate();
                if (null != actionUpListener)
                {
                    actionUpListener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                canvas.drawPath(path, paint);
                postInvalidate();
                if (null != actionUpListener)
                {
                    actionUpListener.onActionUp();
                }
                break;
            default:
                break;
        }
        // Saved after the switch so that the next segment starts from this event's point.
        lastX = x;
        lastY = y;
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizeBitmap(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Skips zero sizes and same-size bitmaps; otherwise it recycles the old bitmap and starts a
     * new black one, so earlier strokes are lost on a resize.
     */
    private void resizeBitmap(int width, int height)
    {
        if (width > 0 && height > 0)
        {
            if (null != bitmap && !bitmap.isRecycled())
            {
                if (bitmap.getWidth() == width && bitmap.getHeight() == height)
                {
                    return;
                }
                else
                {
                    bitmap.recycle();
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF000000);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    /**
     * Affects only later strokes; what is already drawn keeps its width.
     */
    public void setBrushWidth(int brushWidth)
    {
        this.brushWidth = brushWidth;
        paint.setStrokeWidth(brushWidth);
    }

    public Bitmap getBitmap()
    {
        return BitmapIo.copy(bitmap);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // With bitmap null, the next measure after reattaching creates a new black bitmap.
        canvas = null;
        BitmapIo.recycle(bitmap);
        bitmap = null;
    }

    public void setOnActionUpListener(OnActionUpListener actionUpListener)
    {
        this.actionUpListener = actionUpListener;
    }

    /**
     * onEvent gets every event, onMove follows each drawn move segment, and onActionUp follows the
     * final segment.
     */
    interface OnActionUpListener
    {
        void onEvent(MotionEvent event);

        void onActionUp();

        void onMove();
    }

}
