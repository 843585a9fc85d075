/*
 * Base class for animated loading drawables: subclasses supply the animators and the drawing, and
 * this class starts, stops and reports on them. start() builds the animators once through
 * createAnimators, attaches the listeners registered with setUpdateListener, starts them and
 * invalidates; stop() strips the listeners and ends the started animators, so each start attaches
 * them again. Drawing goes through drawContent with one shared Paint, and the size helpers read a
 * private copy of the bounds taken in onBoundsChange.
 */
package com.teldatec.uups.widget.dialog.loading;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class LoadingDrawable extends Drawable implements Animatable {

    /**
     * Shared placeholder so the size getters return 0 before the first onBoundsChange;
     * setRectBounds always makes a new Rect, so this one is never written.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();


    private ArrayList<ValueAnimator> animators;
    private boolean animatorsCreated;
    /**
     * Kept apart from the animators so listeners can be removed on stop and added again on the
     * next start.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private int alpha = 255;
    private Rect bounds = EMPTY_BOUNDS;

    private Paint paint;

    public LoadingDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    public int getColor() {
        return paint.getColor();
    }


    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawContent(canvas, paint);
    }

    /**
     * Returns early when createAnimators gave null or the first animator is already started, so a
     * second start() does not restart the set.
     */
    @Override
    public void start() {
        ensureAnimators();
        if (animators == null || isAnimatorStarted()) {
            return;
        }
        startAnimators();
        invalidateSelf();
    }

    /**
     * Listeners are added on every start because endAnimators removes them all; an animator with
     * no registered listener just runs.
     */
    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }

            animator.start();
        }
    }

    /**
     * Listeners go before end(), so the final value end() jumps to is not written into the
     * subclass's drawing state. Animators never started are left alone.
     */
    @SuppressLint("NewApi")
    private void endAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    /**
     * The flag, not a null check, guards creation, so a subclass returning null is asked only
     * once.
     */
    private void ensureAnimators() {
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }
    }

    @Override
    public void stop() {
        endAnimators();
    }

    // Only the first animator is checked
    @SuppressLint("NewApi")
    private boolean isAnimatorStarted() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        // Like isAnimatorStarted, this reports only the first animator. Before the first start(),
        // or with no animators, nothing runs.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }


    public abstract void drawContent(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();


    public void setUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    /**
     * Copied into a fresh Rect, so later changes to the passed Rect do not move the drawing.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }


    public void setRectBounds(int x1, int y1, int x2, int y2) {
        this.bounds = new Rect(x1, y1, x2, y2);
    }

    public void redraw() {
        invalidateSelf();
    }


    public Rect getBoundsRect() {
        return bounds;
    }

    public void applyBounds(Rect bounds) {
        setRectBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }


    public int getWidth() {
        return bounds.width();
    }

    public int getHeight() {
        return bounds.height();
    }

    public int getCenterX() {
        return bounds.centerX();
    }

    public int getCenterY() {
        return bounds.centerY();
    }

    public float getExactCenterX() {
        return bounds.exactCenterX();
    }

    public float getExactCenterY() {
        return bounds.exactCenterY();
    }
}
