/*
 * Draws a magnifier and brush feedback over its children while watching their touches without
 * taking them. Intercepted touches are mapped into a bitmap one third the layout's size, which
 * holds a smoothed path and the last point. On each draw that bitmap is cleared, the current
 * stroke or circle is redrawn into it, and it is painted back at full size and handed to the
 * magnifier child. The magnifier shows only from a press until a release or second finger, and
 * moves to the other side when the finger comes near it. While a bound slider is held, or for a
 * moment after setBrushLevelShowCircleView, a brush-size circle is drawn at the centre.
 */
package com.teldatec.uups.widget.maskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.teldatec.uups.R;

import unnamed.BitmapIo;
import unnamed.CanvasUtils;
import unnamed.DebugLog;
import unnamed.MatrixUtils;
import unnamed.DensityUtils;

public class ShowDetailFrameLayout extends FrameLayout implements Handler.Callback, MaskRegionListener {
    private static final String TAG = "BaseTouchMaskFrameLayout";

    /**
     * Message that ends the brush preview started by setBrushLevelShowCircleView.
     */
    private static final int MSG_HIDE_CIRCLE = 0x01;

    private Handler handler;

    public enum DisplayMode {
        DISPLAY_DRAW_CIRCLE, // 显示涂抹圆形的区域
        DISPLAY_DRAW_PATH // 显示涂抹路径
    }

    protected Canvas canvas;
    protected Paint paint;
    protected DisplayMode displayMode = DisplayMode.DISPLAY_DRAW_CIRCLE;

    /**
     * True while the brush-size circle is drawn at the centre of the layout; set by the slider and
     * by the timed preview.
     */
    protected boolean touching = false;
    private float touchX, touchY;

    private int brushLevel = 15;

    /**
     * Brush width in layout pixels; setBrushLevel keeps it even.
     */
    private int strokeWidth;

    /**
     * Last touch point in bitmap coordinates, used as the next curve's control point and as the
     * centre of the display circle.
     */
    private float lastX, lastY;

    private DrawImageDetailView detailView;

    /**
     * Which side the magnifier sits on; false is the left edge.
     */
    private boolean detailOnRight = false;
    /**
     * True from a press until the magnifier is hidden, while the stroke preview is drawn and fed
     * to the magnifier.
     */
    private boolean drawingDisplay = false;

    /**
     * Factor between the layout and the smaller drawing bitmap: touches are divided by it, and the
     * bitmap is drawn scaled up by it.
     */
    private int scale = 3;

    private Path path;
    /**
     * Offscreen bitmap of the measured size divided by scale, which canvas draws into.
     */
    protected Bitmap bitmap;

    private int drawColor;

    /**
     * When false, the magnifier, the brush circle and the stroke preview are all skipped.
     */
    private boolean showTouchPath = true;

    private View slider;

    public ShowDetailFrameLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public ShowDetailFrameLayout(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShowDetailFrameLayout(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The magnifier is added first, at 130dp square, and starts hidden. setWillNotDraw(false) is
     * needed because a FrameLayout skips its own onDraw by default.
     */
    private void initView() {
        detailView = new DrawImageDetailView(getContext(), DensityUtils.dpToPx(130), DensityUtils.dpToPx(130));
        addView(detailView);
        detailView.setVisibility(GONE);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        drawColor = getResources().getColor(R.color.theme_alpha_color);

        path = new Path();

        setWillNotDraw(false);

        // Turns the default level of 15 into an even pixel width; a subclass that overrides
        // setBrushLevel sees it called from here, during construction.
        setBrushLevel(brushLevel);

        handler = new Handler(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showTouchPath) {
            if (touching) {
                paint.setColor(drawColor);
                paint.setStrokeWidth(DensityUtils.dpToPx(2) / scale);
                paint.setStyle(Paint.Style.FILL);
                // Brush preview in layout coordinates: a filled disc in the theme colour, then an
                // outline where drawColor | 0xff000000 forces the alpha byte to full.
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        getStrokeWidth() / 2, paint);

                paint.setStrokeWidth(DensityUtils.dpToPx(4) / scale);
                paint.setColor(drawColor | 0xff000000);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        getStrokeWidth() / 2, paint);
            }

            if (this.canvas != null) {
                // The bitmap is wiped on every frame, so it holds only what is drawn below for
                // this frame.
                CanvasUtils.clear(this.canvas);

                if (drawingDisplay) {
                    DebugLog.logDebug(TAG, "draw display pic");
                    paint.setColor(drawColor);
                    switch (displayMode) {
                        // Path mode draws the stroke, then falls through to mark the last point
                        // with the circle as well.
                        case DISPLAY_DRAW_PATH:
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(getStrokeWidth() / scale);
                            this.canvas.drawPath(path, paint);
                        case DISPLAY_DRAW_CIRCLE:
                            paint.setStrokeWidth(DensityUtils.dpToPx(2) / scale);
                            paint.setStyle(Paint.Style.FILL);
                            // The radius uses getScaleStrokeWidth because the bitmap is a third of
                            // the size: a 44px brush gives 44 / 3 = 14, so the radius is 7.
                            this.canvas.drawCircle(lastX, lastY,
                                    getScaleStrokeWidth() / 2, paint);

                            paint.setColor(drawColor | 0xff000000);
                            paint.setStyle(Paint.Style.STROKE);
                            this.canvas.drawCircle(lastX, lastY,
                                    getScaleStrokeWidth() / 2, paint);
                            break;
                        default:
                            break;
                    }

                    // Drawn onto the view's own canvas and scaled back up by getPathMatrix, so it
                    // lines up with the finger.
                    canvas.drawBitmap(bitmap, getPathMatrix(), null);

                    detailView.setPathBitmap(bitmap, scale);
                }
            }
        }
    }

    public void setSlider(View slider) {
        this.slider = slider;
        // The brush circle shows while the slider is held; returning false leaves the slider's own
        // touch handling in place.
        slider.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    break;
            }
            postInvalidate();
            return false;
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        updateDetailSide();

        handleTouch(ev);

        return false;
    }

    private void handleTouch(MotionEvent ev) {
        // The magnifier gets the raw layout coordinates, not the bitmap ones.
        if (detailView != null) {
            detailView.setDrawX((int) ev.getX());
            detailView.setDrawY((int) ev.getY());
            detailView.postInvalidate();
        }

        // Created lazily, because the measured size is only known after layout; made again after
        // the detail view recycled it at a detach.
        if (bitmap == null || bitmap.isRecycled()) {
            createBitmap();
        }

        // Inverse of the scale-up: a touch at (300, 150) maps to (100, 50) in the bitmap.
        Matrix matrix = MatrixUtils.invert(getPathMatrix());
        float[] tmps = new float[2];
        matrix.mapPoints(tmps, new float[] {ev.getX(), ev.getY()});
        float x = tmps[0], y = tmps[1];

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.logError(TAG, "ACTION_DOWN");
                showDetail();

                // A press starts a fresh path and discards the previous stroke.
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point towards the midpoint, which smooths the line:
                // last point (10, 10) and current point (20, 14) end the segment at (15, 12).
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                break;
            // A second finger hides the magnifier; the path is kept.
            case MotionEvent.ACTION_POINTER_DOWN:
                hideDetail();
                break;
            case MotionEvent.ACTION_UP:
                hideDetail();
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                break;
        }

        lastX = x;
        lastY = y;

        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.logError(TAG, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                DebugLog.logError(TAG, "ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLog.logError(TAG, "ACTION_MOVE");
                break;
        }
        hideDetail();
        return super.onTouchEvent(event);
    }

    private void showDetail() {
        if (showTouchPath) {
            detailView.setVisibility(VISIBLE);
            drawingDisplay = true;
            postInvalidate();
            DebugLog.logError(TAG, "setVisibility " + "TRUE");
        }
    }

    /**
     * Also moves the magnifier back to the left, so each new touch starts from that side.
     */
    private void hideDetail() {
        if (showTouchPath) {
            detailView.setVisibility(GONE);
            detailOnRight = false;
            updateDetailGravity();
            drawingDisplay = false;
            postInvalidate();
            DebugLog.logError(TAG, "setVisibility " + "FALSE");
        }
    }

    /**
     * Switches sides only when the touch enters the magnifier's box. With a 390px magnifier on the
     * left, a touch at x 200 above its bottom moves it right. In a 1080px layout it then spans 690
     * to 1080, and a touch at x 700 moves it back.
     */
    public void updateDetailSide() {
        // The magnifier's place in this layout, the same coordinates as the touch.
        int left = detailView.getLeft(), top = detailView.getTop();
        int right = left + detailView.getMeasuredWidth();
        int bottom = top + detailView.getMeasuredHeight();

        if (!detailOnRight) {
            if (touchX < right && touchY < bottom) {
                detailOnRight = true;
                updateDetailGravity();
            }
        } else {
            if (touchX > left && touchY < bottom) {
                detailOnRight = false;
                updateDetailGravity();
            }
        }
    }

    public void updateDetailGravity() {
        LayoutParams layoutParams = (LayoutParams) detailView.getLayoutParams();
        layoutParams.gravity = detailOnRight ? Gravity.RIGHT : Gravity.LEFT;
        detailView.setLayoutParams(layoutParams);
        detailView.postInvalidate();
    }

    public void setDrawTouchDetailBitmap(Bitmap bitmap) {
        detailView.setDrawBitmap(bitmap);
    }

    @Override
    public void onScaleAndMove(float translateX, float translateY, float scaleX, float scaleY) {
        for (int i=0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof MaskRegionListener) {
                ((MaskRegionListener) view).onScaleAndMove(translateX, translateY, scaleX, scaleY);
            }
        }
    }

    private Matrix getPathMatrix() {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return matrix;
    }

    public void createBitmap() {
        // Uses the measured size, so it must run after layout; each side is a third of the
        // layout's, in integer pixels.
        bitmap = BitmapIo.createBitmap(getMeasuredWidth() / scale, getMeasuredHeight() / scale);
        canvas = new Canvas(bitmap);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        // Recomputes the stroke width through setBrushLevel after the mode changes.
        this.displayMode = displayMode;
        setBrushLevel(brushLevel);
    }

    public void setDrawColor(int color) {
        this.drawColor = color;
    }

    public void setBrushLevel(int brushLevel) {
        this.brushLevel = brushLevel;

        // Integer division rounds the pixel width down to even: 45 becomes 44.
        setStrokeWidth(DensityUtils.dpToPx(brushLevel) / 2 * 2);
    }

    /**
     * Shows the brush circle now and hides it 600 ms later. Removing pending messages first
     * restarts the delay on every call, so repeated calls keep the circle on screen.
     */
    public void setBrushLevelShowCircleView(int brushLevel) {
        setBrushLevel(brushLevel);
        touching = true;
        postInvalidate();
        handler.removeMessages(MSG_HIDE_CIRCLE);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CIRCLE, 600);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getScaleStrokeWidth() {
        // Brush width in bitmap pixels, truncated: 44 / 3 = 14.
        return strokeWidth / scale;
    }

    public void setShowTouchPath(boolean showTouchPath) {
        this.showTouchPath = showTouchPath;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_CIRCLE:
                touching = false;
                postInvalidate();
                break;
        }
        return false;
    }
}
