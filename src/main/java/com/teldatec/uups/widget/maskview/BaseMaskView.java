/*
 * Keeps an offscreen mask bitmap, shrunk by smallRate in each dimension, and the translate and
 * scale that map it onto the view; subclasses supply getMaskBitmap. setBitmapRect fixes the mask
 * size once and creates the first bitmap. After that, when reCreateOnActionUp is set, each press
 * that follows a release replaces the bitmap with a fresh one filled with bgColor, caching the old
 * and the new under their own URLs. onTouchEvent classifies gestures as DRAG, MOVE or ZOOM and
 * reports moves and accepted taps to the MaskActionListener. A transform change through
 * onScaleAndMove marks a pending reset that is reported at the next finger release.
 */
package com.teldatec.uups.widget.maskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.widget.TouchMode;

import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.DebugLog;

public abstract class BaseMaskView extends View implements MaskRegionListener {

    protected Bitmap maskBitmap;
    protected Canvas maskCanvas;
    private int strokeWidthPx;
    protected Paint maskPaint;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected boolean tapped;
    protected float touchX;
    protected float touchY;
    protected String maskUrl;
    protected int smallRate = 4;
    protected int bgColor = Color.BLACK;
    protected int srcColor = Color.WHITE;
    protected boolean includePadding = true;
    protected MaskActionListener actionUpListener;
    protected TouchMode touchState = TouchMode.NULL;

    private float translateX;
    private float translateY;
    /**
     * These hold the scale passed to onScaleAndMove multiplied by smallRate, not the raw scale.
     */
    private float scaleY = 1.0f;
    private float scaleX = 1.0f;
    private boolean reCreateOnActionUp = true;
    /**
     * Set by every transform change and consumed at the next finger release, which then reports
     * onBitmapReset.
     */
    private boolean pendingRecreate;
    /**
     * True after a release; the next press recreates the bitmap, so the first press after
     * construction never does.
     */
    private boolean released = false;
    private int moveCount = 0;

    public static final String TAG = "BaseMaskView";

    private void init() {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setColor(srcColor);
        maskPaint.setStyle(Paint.Style.FILL);
        onScaleAndMove(0.0f, 0.0f, 1.0f, 1.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指が押さえられた
            case MotionEvent.ACTION_DOWN:
                DebugLog.logDebug(TAG, "ACTION_DOWN");
                touchState = TouchMode.DRAG;
                if(released && reCreateOnActionUp) {
                    recreateBitmap();
                }
                moveCount = 0;
                tapped = false;
                released = false;
            // No break above: the press itself runs this branch, so moveCount is 1 after
            // ACTION_DOWN and the first real move makes it 2 and switches to MOVE.
            case MotionEvent.ACTION_MOVE:
                DebugLog.logDebug(TAG, "ACTION_MOVE");
                // A second pointer sets ZOOM, and it stays until the final release, so moves
                // during or after a pinch are not counted.
                if (touchState != TouchMode.ZOOM) {
                    moveCount++;
                    if(moveCount > 1 ) {
                        touchState = TouchMode.MOVE;
                        if(actionUpListener != null) {
                            actionUpListener.onActionMove();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                DebugLog.logDebug(TAG, "ACTION_UP");
                // A gesture that ever became ZOOM never counts as a tap; a plain press or a drag
                // does, as long as isTapAccepted agrees.
                if (touchState != TouchMode.ZOOM) {
                    tapped = true;
                }
                if (actionUpListener != null) {
                    if(tapped && isTapAccepted()) {
                        actionUpListener.onActionUp();
                    }
                }
                released = true;
                touchState = TouchMode.NULL;
                if(pendingRecreate) {
                    notifyBitmapReset();
                    pendingRecreate = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                DebugLog.logDebug(TAG, "ACTION_POINTER_DOWN " + event.getPointerCount());
                touchState = TouchMode.ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                DebugLog.logDebug(TAG, "ACTION_POINTER_UP " + " count: " + event.getPointerCount());
                break;
        }
        return true;
    }

    protected boolean isTapAccepted() {
        return true;
    }

    public BaseMaskView(Context context) {
        super(context);
        init();
    }

    /**
     * The rate is set before init, so the initial onScaleAndMove already multiplies by it.
     */
    public BaseMaskView(int smallRate, Context context) {
        super(context);
        setBitmapSmallRate(smallRate);
        init();
    }

    public BaseMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setBitmapRect(Rect rect) {
        // Takes effect only while bitmapWidth is 0, so the first rect with a non-zero width fixes
        // the mask size and later calls do nothing.
        if(bitmapWidth == 0) {
            bitmapWidth = rect.width();
            bitmapHeight = rect.height();
            recreateBitmap();
            notifyBitmapReset();
        }
    }

    public void notifyBitmapReset() {
        if(actionUpListener != null) {
            actionUpListener.onBitmapReset();
        }
    }

    void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(p);
        }
    }

    public String recreateBitmap() {
        DebugLog.logDebug(TAG, "call reCreateBitmapInstance");
        // Before setBitmapRect has given a size there is nothing to create, and an empty URL is
        // returned.
        if (bitmapWidth == 0) {
            return "";
        }
        // The outgoing bitmap is cached under its old URL before both are replaced; on the first
        // call both are still null.
        BitmapCache.getInstance().put(maskBitmap, maskUrl);
        maskUrl = System.currentTimeMillis() + "mask";
        if (includePadding) {
            // Integer division: an 801-pixel width at rate 4 gives a 200-pixel mask.
            maskBitmap = BitmapIo.createBitmap(bitmapWidth / smallRate, bitmapHeight / smallRate);
        } else {
            maskBitmap = BitmapIo.createBitmap(getMeasuredWidth() / smallRate, getMeasuredHeight() / smallRate);
        }
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(bgColor);
        BitmapCache.getInstance().put(maskBitmap, maskUrl);
        return maskUrl;
    }

    /**
     *
     * @return return a original size mask matrix
     */
    public Matrix getScaleMaskMatrix() {
        Matrix m1 = new Matrix();
        // Scaling by smallRate first takes mask pixels back to rect size; the padding offset then
        // centres the rect in the view, e.g. a 1000-pixel-wide view with an 800-pixel rect shifts
        // it by 100.
        m1.postScale(smallRate, smallRate);
        if (includePadding) {
            m1.postTranslate((getMeasuredWidth() - bitmapWidth) / 2, (getMeasuredHeight() - bitmapHeight) / 2);
        }
        // scaleX and scaleY already hold a factor of smallRate, so dividing here leaves the scale
        // that was passed to onScaleAndMove.
        m1.postScale(scaleX / smallRate, scaleY / smallRate);
        m1.postTranslate(translateX, translateY);
        return m1;
    }

    @Override
    public Matrix getMatrix() {
        // Same chain as getScaleMaskMatrix without the first smallRate scale, so it maps
        // rect-sized coordinates rather than mask pixels; a new matrix is built on each call.
        Matrix m1 = new Matrix();
        if (includePadding) {
            m1.postTranslate((getMeasuredWidth() - bitmapWidth) / 2, (getMeasuredHeight() - bitmapHeight) / 2);
        }
        m1.postScale(scaleX / smallRate, scaleY / smallRate);
        m1.postTranslate(translateX, translateY);
        return m1;
    }

    public void resetTransform() {
        translateX = 0;
        translateY = 0;
        scaleX = 1.0f;
        scaleY = 1.0f;
    }

    public abstract Bitmap getMaskBitmap();

    /**
     * for obtain action up or moving event and the bitmap info
     */
    public interface MaskActionListener {
        void onActionUp();
        void onActionMove();
        void onBitmapReset();
        void onTransformChanged();
    }

    public void setOnActionUpListener(MaskActionListener listener) {
        actionUpListener = listener;
    }

    public void setIncludePading(boolean b) {
        includePadding = b;
    }

    /**
     * Applies a new translation and scale to the mask.
     *
     * @param translateX Change of X position of view
     * @param translateY Change of Y position of view
     * @param scaleX     Change of X scale
     * @param scaleY     Change of Y scale
     */
    @Override
    public void onScaleAndMove(float translateX, float translateY, float scaleX, float scaleY) {
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleX = scaleX * smallRate;
        this.scaleY = scaleY * smallRate;
        // The raw scale parameter, not the field, divides the stroke: a 10-pixel mask stroke
        // becomes 5 at scale 2, and after both matrix scales it still spans 40 view pixels at rate
        // 4.
        maskPaint.setStrokeWidth(strokeWidthPx / scaleX);
        pendingRecreate = true;
        if(actionUpListener != null) {
            actionUpListener.onTransformChanged();
        }
    }

    public float getmScaleY() {
        return scaleY;
    }

    public float getmScaleX() {
        return scaleX;
    }

    public float getmTranslateX() {
        return translateX;
    }

    public float getmTranslateY() {
        return translateY;
    }

    public int getStrokeWidth() {
        // Reverses the division in setStrokeWidth; integer truncation means 42 set at rate 4 reads
        // back as 40.
        return strokeWidthPx * smallRate;
    }

    /**
     * @param size in the view coord's size
     */
    public void setStrokeWidth(int size) {
        // A view-coordinate size is divided into mask pixels; the current zoom is applied to the
        // paint only at the next onScaleAndMove.
        strokeWidthPx = size / smallRate;
        maskPaint.setStrokeWidth(strokeWidthPx);
        postInvalidate();
    }

    public String getMaskUrl() {
        // Called only for its side effects; the returned bitmap is ignored.
        getMaskBitmap();
        return maskUrl;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        maskCanvas = null;
        BitmapIo.recycle(maskBitmap);
        maskBitmap = null;
    }

    public void setMaskBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setMaskSrcColor(int color) {
        srcColor = color;
        maskPaint.setColor(srcColor);
    }

    public void setBitmapSmallRate(int rate) {
        smallRate = rate;
    }

    public void setReCreateBitmapWhenActionUp(boolean b) {
        reCreateOnActionUp = b;
    }

    public TouchMode getTouchState() {
        return touchState;
    }
}
