/*
 * Touch layer over the GPU image that lets the user grab landmark points. The renderer reports the
 * image rectangle through onImageRect and the zoom and pan through onScaleAndMove; both rebuild an
 * inverse matrix that maps view coordinates back into the unscaled image rectangle. onTouchEvent
 * converts each touch with that matrix, divides by the rectangle size to get 0..1 values, and
 * passes them to the PointsManager, which decides whether a drag starts. onImageRect and
 * setPointsManager must both have run before the first touch.
 */
package com.teldatec.uups.moudles.facereshaping.dragpoint;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.widget.TouchMode;
import com.teldatec.uups.widget.maskview.MaskRegionListener;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

import unnamed.DebugLog;
import unnamed.MatrixUtils;

/**
 * 可以拖动点的 View
 */
public class DragPointView extends View implements MaskRegionListener, GPUImageRenderer.OnImageRectListener {
    /**
     * Transform set by onScaleAndMove: the view applies scale then translation to the image
     * rectangle.
     */
    protected float translateX, translateY;
    protected float scaleX, scaleY;
    protected float touchX, touchY;
    protected Rect imageBounds; // 图片位置

    protected Matrix transform;

    /**
     * NULL when idle, DRAG after a touch down that hit a point, ZOOM once a second finger lands;
     * only DRAG forwards move and up events.
     */
    protected TouchMode dragMode = TouchMode.NULL;
    protected PointsManager pointsManager;

    public DragPointView(Context context) {
        super(context);
        resetTransform();
    }

    public DragPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetTransform();
    }

    public DragPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetTransform();
    }

    /**
     * Identity state, no pan and scale 1, set in every constructor so the matrix is correct as
     * soon as the image rect arrives.
     */
    private void resetTransform() {
        onScaleAndMove(0f, 0f, 1f, 1f);
    }

    @Override
    public void onScaleAndMove(float translateX, float translateY, float scaleX, float scaleY) {
        DebugLog.logError("devlog", String.format("setScaleAndTranslate %.2f, %.2f, %.2f, %.2f", translateX, translateY, scaleX, scaleY));
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        updateMatrix();
    }

    @Override
    public void onImageRect(Rect rect) {
        imageBounds = rect;
        updateMatrix();
    }

    /**
     * Builds the forward map from image-local to view coordinates (shift by the rect's top-left,
     * then scale, then pan) and keeps its inverse. Example: rect left 100, top 50, scale 2, pan
     * (-100, 0); a touch at view (700, 500) maps to ((700+100)/2-100, 500/2-50) = (300, 200).
     * Until a rect is known, transform stays null.
     */
    public void updateMatrix() {
        if (imageBounds != null) {
            transform = new Matrix();

            transform.postTranslate(imageBounds.left, imageBounds.top);
            transform.postScale(scaleX, scaleY);
            transform.postTranslate(translateX, translateY);

            transform = MatrixUtils.invert(transform);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventHandled = false;

        touchX = event.getX();
        touchY = event.getY();
        DebugLog.logError("devlog", "action=" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.logError("devlog", "DragPoint action down");
                eventHandled = handleTouchDown();
                if (eventHandled) {
                    dragMode = TouchMode.DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLog.logError("devlog", "DragPoint action move");
                if (dragMode == TouchMode.DRAG) {
                    eventHandled = handleTouchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                DebugLog.logError("devlog", "DragPoint action up");
                if (dragMode == TouchMode.DRAG) {
                    eventHandled = handleTouchUp();
                }
                // Reset on every up, so the next gesture starts idle even after a zoom.
                dragMode = TouchMode.NULL;
                break;
            // A second finger switches to ZOOM, after which moves and the final up are no longer
            // sent to the points manager, so the point stays where the last single-finger move
            // left it.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if (event.getPointerCount() == 2) {
                    dragMode = TouchMode.ZOOM;
                }
                break;
        }

        // Events the points manager did not take, including every event of a gesture that hit no
        // point, fall through to the default View handling.
        return eventHandled ? eventHandled : super.onTouchEvent(event);
    }

    private boolean handleTouchDown() {
        float[] touchPoint = {touchX, touchY};
        float[] dst = new float[2];
        transform.mapPoints(dst, touchPoint);
        // Divides by the unscaled rect size to give 0..1 image coordinates, e.g. (300, 200) in an
        // 800x600 rect becomes (0.375, 0.333).
        return pointsManager.onTouchDown(dst[0] / imageBounds.width(), dst[1] / imageBounds.height());
    }

    private boolean handleTouchUp() {
        float[] touchPoint = {touchX, touchY};
        float[] dst = new float[2];
        transform.mapPoints(dst, touchPoint);
        return pointsManager.onTouchUp(dst[0] / imageBounds.width(), dst[1] / imageBounds.height());
    }

    private boolean handleTouchMove() {
        float[] touchPoint = {touchX, touchY};
        float[] dst = new float[2];
        transform.mapPoints(dst, touchPoint);
        return pointsManager.onTouchMove(dst[0] / imageBounds.width(), dst[1] / imageBounds.height());
    }

    public void setPointsManager(PointsManager manager) {
        pointsManager = manager;
    }
}
