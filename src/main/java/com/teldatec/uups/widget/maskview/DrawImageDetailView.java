/*
 * Draws a view-sized window cut from drawBitmap and centred on (drawX, drawY), shifted to stay
 * inside the bitmap. The same region of pathBitmap, which is stored pathScale times smaller, is
 * laid over it, and a border is stroked on top. Both bitmaps are drawn into the same inset
 * destination rectangle, so their contents line up. The view sizes itself at construction through
 * FrameLayout layout params, 130dp square unless the width and height constructor gives other
 * sizes, and it recycles both bitmaps when detached.
 */
package com.teldatec.uups.widget.maskview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.teldatec.uups.R;

import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class DrawImageDetailView extends View {
    private static final float CORNER_RADIUS_DP = 10;
    private static final float BORDER_INSET_DP = 2;
    private static final String TAG = "DrawImageDetailView";

    private int borderColor = Color.WHITE;
    Bitmap drawBitmap;
    Bitmap pathBitmap;
    private int drawX = 100;
    private int drawY = 100;
    //mask view override width and heigth
    private int width;
    private int height;
    /**
     * Ratio of drawBitmap size to pathBitmap size; the window is divided by it before pathBitmap
     * is sampled.
     */
    private float pathScale = 1.0f;
    private Paint borderPaint;

    public DrawImageDetailView(Context context) {
        super(context);
        initPaint();
    }

    public DrawImageDetailView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        initPaint();
    }

    public DrawImageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrawImageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        borderColor = getContext().getResources().getColor(R.color.colorAccent);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(5));
        // The sized constructor sets width and height before calling here, so only the other
        // constructors fall back to 130dp.
        if (width == 0) {
            width = DensityUtils.dpToPx(130);
        }
        if (height == 0) {
            height = DensityUtils.dpToPx(130);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        setLayoutParams(lp);
    }

    /**
     * x,y draw coord at origin mask image , drawX ,draw y is a drawBitmap's x and y
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A bitmap recycled at detach is not drawn again, until a new one is set.
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            int insetPx = DensityUtils.dpToPx(BORDER_INSET_DP);
            // The window keeps the view's measured size and is shifted, not shrunk: with a
            // 130-pixel view and drawX 20, left -45 and right 85 become 0 and 130.
            int left = drawX - getMeasuredWidth() / 2;
            int right = left + getMeasuredWidth();
            int top = drawY - getMeasuredHeight() / 2;
            int bottom = top + getMeasuredHeight();
            if (left < 0) {
                right -= left;
                left = 0;
            }
            // Right-edge case: in a 500-pixel-wide bitmap, drawX 480 gives 415 to 545, and the
            // 45-pixel overflow shifts it to 370 to 500.
            if (right > drawBitmap.getWidth()) {
                int overflow = (right - drawBitmap.getWidth());
                right -= overflow;
                left -= overflow;
            }
            if (top < 0) {
                bottom -= top;
                top = 0;
            }
            if (bottom > drawBitmap.getHeight()) {
                int overflow = (bottom - drawBitmap.getHeight());
                top -= overflow;
                bottom -= overflow;
            }
            // The destination is inset by 2dp on each side, leaving room for the border.
            canvas.drawBitmap(drawBitmap, new Rect(left, top, right, bottom),
                    new Rect(insetPx,
                            insetPx,
                            getMeasuredWidth() - insetPx,
                            getMeasuredHeight() - insetPx), null);
            if (pathBitmap != null && !pathBitmap.isRecycled()) {
                // Dividing by pathScale maps the window into pathBitmap: with pathScale 4, 370 to
                // 500 becomes 92 to 125, truncated to whole pixels.
                canvas.drawBitmap(pathBitmap,
                        new Rect((int) (left / pathScale), (int) (top / pathScale), (int) (right / pathScale), (int) (bottom / pathScale)),
                        new Rect(insetPx,
                                insetPx,
                                getMeasuredWidth() - insetPx,
                                getMeasuredHeight() - insetPx), null);

            } else {
                DebugLog.logError(TAG, "pathBitmap ==NULL ||pathBitmap isRecycled");
            }
            // The drawRoundRect overload that takes coordinates directly needs API 21, so older
            // devices get square corners.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(0, 0,
                        getMeasuredWidth(),
                        getMeasuredHeight(), DensityUtils.dpToPx(CORNER_RADIUS_DP), DensityUtils.dpToPx(CORNER_RADIUS_DP), borderPaint);
            } else {
                canvas.drawRect(0, 0,
                        getMeasuredWidth(), getMeasuredHeight(), borderPaint);
            }

        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
    }

    /**
     * Does not invalidate, so the new bitmap appears at the next draw; setPathBitmap, by contrast,
     * posts a redraw.
     */
    public void setDrawBitmap(Bitmap bm) {
        drawBitmap = bm;
    }

    public int getDrawX() {
        return drawX;
    }

    public void setDrawX(int drawX) {
        this.drawX = drawX;
    }

    public int getDrawY() {
        return drawY;
    }

    public void setDrawY(int drawY) {
        this.drawY = drawY;
    }

    public Bitmap getPathBitmap() {
        return pathBitmap;
    }

    public void setPathBitmap(Bitmap pathBitmap, int pathScale) {
        this.pathBitmap = pathBitmap;
        this.pathScale = pathScale;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps handed in through the setters are recycled here, so callers must not use them
        // after detach; the fields still reference them.
        BitmapIo.recycle(drawBitmap);
        BitmapIo.recycle(pathBitmap);
    }
}
