/*
 * Hosts a TripleCircleLoadingDrawable: it sizes the drawable to the whole view, draws it on every
 * draw and starts or stops its animation as the view attaches to or detaches from a window.
 */
package com.teldatec.uups.widget.dialog.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the triple-circle loading animation of the loading dialog: it runs while the view is
 * attached to a window.
 */
public class LoadingView extends View {

    private final LoadingDrawable drawable = new TripleCircleLoadingDrawable();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as callback the drawable's own invalidations redraw it, which
        // verifyDrawable below must accept.
        drawable.setCallback(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // View ignores invalidation from drawables it does not recognise, so without this the
        // animation would not redraw.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before the detach completes means the animation no longer runs once the view is
        // off the window.
        drawable.stop();
        super.onDetachedFromWindow();
    }
}
