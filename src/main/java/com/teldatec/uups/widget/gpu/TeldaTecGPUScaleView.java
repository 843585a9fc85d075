/*
 * Adds pinch-zoom and drag to the GPU picture view. Touches update an android.graphics.Matrix,
 * rebuilt from a copy saved at gesture start; zoom is clamped to scale 1 to 6 and
 * constrainToBounds keeps the picture in place. The matrix is then turned into a 4x4 OpenGL matrix
 * and shared through a GlMatrixHolder with the FilterGroup2 that wraps the current filter. The
 * same Matrix is applied to the canvas in onDraw, and each GL update is also passed to an
 * OnScaleAndMoveListener, which a MaskRegionListener child is wired to when it is added. Once face
 * data and the picture rectangle are both known, a target zoom that frames the face is computed,
 * and resetWithAnimation animates linearly from the current transform to it.
 */
package com.teldatec.uups.widget.gpu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.widget.TouchMode;
import com.teldatec.uups.widget.maskview.MaskRegionListener;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.ColorUtil;
import unnamed.DebugLog;
import unnamed.FilterGroup2;
import unnamed.GlMatrixHolder;

public class TeldaTecGPUScaleView extends TeldaTecGPUPicImageView {

    private static final float MAX_SCALE = 6f;
    private static final String TAG = "TeldaTecGPUScaleView";
    /**
     * Rectangle, in view pixels, where GPUImage last reported drawing the unzoomed picture. It is
     * null until the first report, and bounds correction and face targeting wait for it.
     */
    private Rect pictureRect;
    /**
     * When false, touches intercepted on their way to child views do not start a drag; touches
     * this view handles itself always can.
     */
    private boolean canDrag = true;
    /**
     * DRAG after a down, ZOOM once a second finger lands far enough away, NULL after any finger
     * lifts.
     */
    private TouchMode touchMode = TouchMode.NULL;

    public interface OnScaleAndMoveListener {
        public void onScaleAndMove(float translateX, float translateY, float scaleX, float scaleY);
    }

    private OnScaleAndMoveListener scaleAndMoveListener;

    private Matrix matrix = new Matrix();// 用于对位图进行移动和缩放变换,矩阵
    /**
     * Copy of matrix at gesture start; each move rebuilds matrix from it with the total offset, so
     * the steps do not accumulate rounding or clamping.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();// 起始点
    private PointF midPoint = new PointF();// 两个手指的中间点
    private float initialDistance;// 两个手指的初始距离

    private FilterGroup2 filterGroup;

    /**
     * Measured size, used to convert pixel offsets into GL units; constrainToBounds reads the live
     * size instead.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Shared with every filter group built here, so each group reads the same matrix.
     */
    private GlMatrixHolder glMatrixHolder = new GlMatrixHolder();
    /**
     * 4x4 column-major OpenGL matrix, rebuilt by applyGlTransform.
     */
    private float[] glMatrix;

    public TeldaTecGPUScaleView(Context context) {
        super(context);
        initFilterGroup();
    }

    public TeldaTecGPUScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilterGroup();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    private void initFilterGroup() {
        glMatrix = new float[16];

        int color = getResources().getColor(R.color.pic_edit_color);
        setBackgroundColor(ColorUtil.red(color), ColorUtil.green(color), ColorUtil.blue(color));

        filterGroup = new FilterGroup2();
        filterGroup.setGlMatrixHolder(glMatrixHolder);
        getGPUImage().setFilter(filterGroup);

        // Child views present at this point turn off dragging for intercepted touches.
        if (getChildCount() >= 1)
            canDrag = false;

        // A new picture rectangle changes where the face lies in the view, so the face target is
        // recomputed.
        getGPUImage().setOnImageRectListener(rect -> {
            pictureRect = rect;

            computeTargetTransform();
        });
    }

    /**
     * The picture is drawn through the same zoom/pan matrix the GL matrix is made from.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the most recently added such child stays wired, since the listener field holds one
        // listener.
        if(child instanceof MaskRegionListener)
        {
            MaskRegionListener listener = (MaskRegionListener) child;
            setOnScaleAndMoveListener((translateX, translateY, scaleX, scaleY) -> {
                listener.onScaleAndMove(translateX, translateY, scaleX, scaleY);
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        super.onInterceptTouchEvent(event);
        DebugLog.logDebug(TAG, "onInterceptTouchEvent");
        handleTouch(event, canDrag);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true to receive the rest of the gesture; dragging is always allowed here.
        super.onTouchEvent(event);
        DebugLog.logDebug(TAG, "onTouchEvent");
        handleTouch(event, true);
        return true;
    }

    private void handleTouch(MotionEvent event, boolean allowDrag) {
        boolean shouldUpdateGlMatrix = false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Saving the matrix and the down point lets each move apply the total offset since
                // touch-down.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                DebugLog.logDebug(TAG, "mode=DRAG");
                if (allowDrag) {
                    touchMode = TouchMode.DRAG;
                }

                break;

            case MotionEvent.ACTION_UP:
            // Lifting any finger ends both zoom and drag; moving again needs a new touch-down.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TouchMode.NULL;
                DebugLog.logDebug(TAG, "mode=NONE");
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with exactly two fingers more than 10 pixels apart, which
                // keeps initialDistance, the later divisor, well above zero.
                if (event.getPointerCount() == 2) {
                    DebugLog.logDebug(TAG, "onTouchEvent getPointerCount == 2");
                    initialDistance = spacing(event);
                    if (initialDistance > 10f) {
                        savedMatrix.set(matrix);
                        computeMidPoint(midPoint, event);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = TouchMode.ZOOM;
                    }
                }
                // falls through: the move handling also runs for this event

            case MotionEvent.ACTION_MOVE:
                DebugLog.logDebug(TAG, "ACTION_MOVE");
                // On the POINTER_DOWN pass a fresh zoom sees the same spacing, so its scale is 1
                // and only bounds are applied.
                if (touchMode == TouchMode.DRAG) {
                    matrix.set(savedMatrix);
                    translateBy(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    shouldUpdateGlMatrix = true;
                } else if (touchMode == TouchMode.ZOOM) {
                    float newDist = spacing(event);

                    DebugLog.logDebug(TAG, "newDist=" + newDist);

                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Example: fingers 100 px apart at the start and 150 now give 1.5, applied
                        // to the saved matrix about the starting midpoint.
                        float scale = (newDist / initialDistance);// 得到缩放倍数
                        zoomAt(scale, midPoint.x, midPoint.y);
                        constrainToBounds();

                        // Moving the midpoint pans as well; for example, both fingers sliding 30
                        // px right shift the picture 30 px right before bounds are applied.
                        PointF p = new PointF();
                        computeMidPoint(p, event);
                        translateBy(p.x - midPoint.x, p.y - midPoint.y);

                        shouldUpdateGlMatrix = true;
                    }
                }
                break;
        }

        if (shouldUpdateGlMatrix) {
            updateGlMatrix();
        }
    }

    private void translateBy(float deltaX, float deltaY) {
        // Every pan is followed by bounds correction.
        matrix.postTranslate(deltaX, deltaY);
        constrainToBounds();
    }

    /**
     * Clamps the resulting absolute scale to between 1 and MAX_SCALE. The X entry is enough
     * because every scale set here is uniform. For example, current 4 with factor 2 would give 8,
     * so it scales by 1.5 to reach 6; current 1.2 with factor 0.5 scales by 1/1.2 back to 1.
     */
    private void zoomAt(float scale, float focalX, float focalY) {
        float[] values = new float[9];
        matrix.getValues(values);
        float currentScale = values[Matrix.MSCALE_X];

        if (currentScale * scale >= MAX_SCALE) {
            matrix.postScale(MAX_SCALE / currentScale, MAX_SCALE / currentScale, focalX, focalY);
        } else if (currentScale * scale < 1) {
            matrix.postScale(1.0f / currentScale, 1.0f / currentScale, focalX, focalY);
        } else {
            matrix.postScale(scale, scale, focalX, focalY);// 矩阵缩放
        }

        constrainToBounds();
    }

    /**
     * On each axis where the image is at least as large as the view, it is kept covering the view
     * with no gap at either edge. On each axis where it is smaller, it is centered. Until the
     * picture rectangle is known there is nothing to keep in bounds.
     */
    private void constrainToBounds() {
        if (pictureRect == null)
            return;

        float points[] = new float[4];
        // box of the bitmap in gl.
        float bitmapRect[] = {
                pictureRect.left,
                pictureRect.top,
                pictureRect.right,
                pictureRect.bottom
        };

        // Without rotation, the two mapped corners remain the top-left and bottom-right of the
        // transformed box.
        matrix.mapPoints(points, bitmapRect);

        RectF dst = new RectF(points[0], points[1], points[2], points[3]);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float deltaX = 0;
        float deltaY = 0;

        // Example: in a view 1000 wide, a box from 50 to 1250 leaves a gap on the left, so it
        // shifts by -50.
        if (dst.width() >= viewWidth) {
            deltaX = 0;

            if (dst.left > 0) {
                deltaX = -dst.left;
            }
            if (dst.right < viewWidth) {
                deltaX = viewWidth - dst.right;
            }
        }

        if (dst.height() >= viewHeight) {
            deltaY = 0;

            if (dst.top > 0) {
                deltaY = -dst.top;
            }
            if (dst.bottom < viewHeight) {
                deltaY = viewHeight - dst.bottom;
            }
        }

        // Example: a box from 200 to 600 in a view 1000 wide gets 500 - 600 + 200 = 100 and lands
        // at 300 to 700.
        if (dst.width() < viewWidth) {
            deltaX = viewWidth / 2f - dst.right + dst.width() / 2f;
        }

        if (dst.height() < viewHeight) {
            deltaY = viewHeight / 2f - dst.bottom + dst.height() / 2f;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    private void updateGlMatrix() {
        // Only translation and scale are read, as nothing here adds rotation or skew to matrix.
        float[] values = new float[9];
        matrix.getValues(values);

        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        applyGlTransform(translateX, translateY, scaleX, scaleY);
    }

    private void applyGlTransform(float translateX, float translateY, float scaleX, float scaleY) {
        float boxWidth = viewWidth * scaleX;
        float boxHeight = viewHeight * scaleY;
        android.opengl.Matrix.setIdentityM(glMatrix, 0);
        android.opengl.Matrix.scaleM(glMatrix, 0, scaleX, scaleY, 1.0f);
        // Dividing by the box size cancels the scale already applied, so the shift comes out as
        // translateX * 2 / viewWidth in normalized units; y is negated because the GL y axis
        // points up.
        android.opengl.Matrix.translateM(glMatrix,
                0,
                translateX * 2 / boxWidth,
                -translateY * 2 / boxHeight,
                0);

        // adjust if is scaled
        float adjustx = viewWidth * scaleX / 2f - viewWidth / 2;
        float adjusty = viewHeight * scaleY / 2f - viewHeight / 2;

        // GL scales about the view centre while the canvas matrix scales about the top-left, and
        // this step corrects for that. Example: scale 2, width 1000 gives adjust 500, which
        // becomes 1 unit after scaling, so view x 0 (GL -1) maps to -2 + 1 = -1 and stays at the
        // left edge, as on the canvas.
        android.opengl.Matrix.translateM(glMatrix,
                0,
                adjustx * 2 / boxWidth,
                -adjusty * 2 / boxHeight,
                0);

        // The holder passes the matrix to the filter group; requestRender redraws with it.
        if (glMatrixHolder != null)
            glMatrixHolder.setMatrix(glMatrix);

        requestRender();

        // Listeners receive translation and scale in view pixels, not GL units.
        if (scaleAndMoveListener != null)
            scaleAndMoveListener.onScaleAndMove(translateX, translateY, scaleX, scaleY);
    }

    /**
     * 两个手指间的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so at least two must be down; ZOOM is entered only with two and
        // ends when any finger lifts.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两个手指的中间点
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    public void setOnScaleAndMoveListener(OnScaleAndMoveListener scaleAndMoveListener) {
        this.scaleAndMoveListener = scaleAndMoveListener;
    }

    @Override
    public GPUImageFilter getFilter() {
        // After setFilter this is the filter passed to it, since each group built there holds only
        // that filter; no filter is added to the group from initFilterGroup here.
        return (GPUImageFilter) filterGroup.getFilters().get(0);
    }

    @Override
    public void setFilter(GPUImageFilter filter) {
        // Each call builds a new group around the filter and reattaches the shared holder, so the
        // new group reads the same GL matrix.
        filterGroup = new FilterGroup2();
        filterGroup.addFilter(filter);
        filterGroup.setGlMatrixHolder(glMatrixHolder);
        super.setFilter(filterGroup);
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;

    }

    @Override
    public Rect getLocationBitmapRect() {
        // Unlike the base version, the picture rectangle is first mapped through the zoom matrix,
        // then offset by the view's screen position and truncated to whole pixels.
        Rect unmodifiedRect = getBitmapRect();
        RectF dst = new RectF();
        matrix.mapRect(dst, new RectF(unmodifiedRect));
        int[] location = new int[2];
        getLocationOnScreen(location);
        dst.left += location[0];
        dst.right += location[0];
        dst.top += location[1];
        dst.bottom += location[1];
        return new Rect((int) dst.left, (int) dst.top, (int) dst.right, (int) dst.bottom);
    }

    @Override
    public void setFaceInfo(FaceInfo faceInfo) {
        super.setFaceInfo(faceInfo);

        // Takes effect only if the picture rectangle is already known.
        computeTargetTransform();
    }

    /**
     * Start values capture the transform when an animation begins; target values come from
     * computeTargetTransform.
     */
    private float startTranslateX = 0, startTranslateY = 0;
    private float targetTranslateX = 0, targetTranslateY = 0;
    private float startScale;
    private float targetScale = 1.0f;

    /**
     * Animates over the animator's default duration from the current translation and scale toward
     * the face target. With no face info or picture rectangle the frames change nothing, but the
     * start and end callbacks still fire.
     */
    public void resetWithAnimation(final OnAnimationStateListener listener) {
        float[] values = new float[9];
        matrix.getValues(values);
        startTranslateX = values[Matrix.MTRANS_X];
        startTranslateY = values[Matrix.MTRANS_Y];
        startScale = values[Matrix.MSCALE_X];

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.addUpdateListener(animation -> {
            final float percent = (Float) animation.getAnimatedValue();

            applyAnimationFraction(percent);
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Rebuilds matrix as a pure scale, then adds the interpolated translation; for example, start
     * scale 1, target 3 and percent 0.5 give scale 2. Bounds correction follows, so the result can
     * differ from the straight-line path.
     */
    private void applyAnimationFraction(float percent) {
        if (faceInfo == null || pictureRect == null)
            return;

        Matrix addMatrix = new Matrix();

        float addValues[] = new float[9];
        addMatrix.getValues(addValues);
        addValues[Matrix.MSCALE_X] = startScale + (targetScale - startScale) * percent;
        addValues[Matrix.MSCALE_Y] = addValues[Matrix.MSCALE_X];

        matrix.setValues(addValues);

        float dx = startTranslateX + ((targetTranslateX - startTranslateX) * percent);
        float dy = startTranslateY + ((targetTranslateY - startTranslateY) * percent);

        matrix.postTranslate(dx, dy);
        constrainToBounds();

        updateGlMatrix();
    }

    public interface OnAnimationStateListener {
        void onAnimationStart();
        void onAnimationEnd();
    }

    /**
     * Sizes the face to fill the view in its tighter dimension and centres it. Example: a picture
     * 500 wide for a 1000-pixel bitmap gives ratio 0.5, so a 400 by 600 face becomes 200 by 300.
     * In a 1000 by 1500 view both fractions are 0.2, so the scale is 5. A face at bitmap left 200
     * with picture left 0 sits at 100, so the x translation is -500 + (1000 - 1000) / 2 = -500.
     */
    private void computeTargetTransform() {
        if (faceInfo == null || pictureRect == null)
            return;

        // Needs a loaded bitmap, because its width converts face coordinates from bitmap pixels to
        // view pixels.
        int bitmapWidth = getGPUImage().getBitmap().getWidth();
        RectF roi = faceInfo.getRect();
        float ratio = pictureRect.width() * 1.0f / bitmapWidth;
        float faceWidth = roi.width() * ratio;
        float faceHeight = roi.height() * ratio;

        // Uses GPUImage's view size rather than the measured size used elsewhere.
        int viewWidth = getGPUImage().getViewWidth();
        int viewHeight = getGPUImage().getViewHeight();

        // compute scale so that face width and height matches
        targetScale = 1.0f / Math.max(faceWidth / viewWidth, faceHeight / viewHeight);

        // translate the face's top-left corner to the origin
        float faceLeft = roi.left * ratio + pictureRect.left;
        float faceTop = ratio * roi.top + pictureRect.top;

        targetTranslateX = -faceLeft * targetScale;
        targetTranslateY = -faceTop * targetScale;

        // center the scaled face box in the view
        targetTranslateX += (viewWidth - faceWidth * targetScale) / 2;
        targetTranslateY += (viewHeight - targetScale * faceHeight) / 2;
    }
}
