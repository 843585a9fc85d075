/*
 * Overlays a blurred copy of its own content and a snapshot bitmap that animates between a
 * caller-given rectangle and where the bitmap lands when shown full-size. setSnapshot captures and
 * blurs the current content, then adds the snapshot as the top child; showBlur reveals both and
 * plays the enter animation once layout has run; hideBlur hides the blur and plays the exit
 * animation back to the source rectangle. The two rectangles are kept in fields so the exit
 * reverses the enter.
 */
package com.teldatec.uups.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.BitmapUtils;
import unnamed.BlurUtils;
import unnamed.CompareButtonHelper;

public class BlurLayout extends FrameLayout {

    /**
     * Blurred capture of this layout, added above the original children and below foregroundView.
     */
    private ImageView blurView;
    private ImageView foregroundView;
    private int blurRadius = 8;
    private Bitmap sourceBitmap;
    /**
     * sourceRect is where the enter animation starts and the exit ends; targetRect is set only in
     * showBlur's layout callback.
     */
    private Rect sourceRect;
    private Rect targetRect;

    public BlurLayout(@NonNull Context context) {
        super(context);
    }

    public BlurLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addBlurBackground() {
        if (blurView != null) {
            removeView(blurView);
            blurView = null;
        }
        // Removing the old blur view first keeps it out of this capture; added with no layout
        // params, the new image view gets FrameLayout's default of match_parent in both
        // directions.
        final Bitmap contentBitmap = BitmapUtils.captureView(this);
        if (contentBitmap == null)
            return;
        Bitmap blurredBitmap = BlurUtils.blur(getContext(), contentBitmap, blurRadius);
        blurView = new ImageView(getContext());
        blurView.setImageBitmap(blurredBitmap);
        addView(blurView);
    }

    /**
     * Must run before showBlur, which needs the foreground view; a failed capture leaves no blur
     * view to show. The blur is captured before the previous foreground is removed.
     */
    public void setSnapshot(Bitmap bitmap, Rect fromRect) {
        addBlurBackground();

        sourceBitmap = bitmap;
        sourceRect = fromRect;
        if (foregroundView != null) {
            removeView(foregroundView);
        }
        ImageView snapShotView = new ImageView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        snapShotView.setLayoutParams(params);
        snapShotView.setImageBitmap(bitmap);
        foregroundView = snapShotView;
        addView(snapShotView);
    }

    public void showBlur() {
        if (blurView != null) {
            blurView.setVisibility(VISIBLE);
        }
        foregroundView.setVisibility(View.VISIBLE);

        // targetRect depends on the laid-out size of the foreground view, so it is computed in a
        // global layout callback; the listener is removed only after the animation call returns,
        // so if either step throws it runs again at the next layout.
        foregroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    targetRect = BitmapUtils.getDisplayRect(foregroundView, sourceBitmap);
                    CompareButtonHelper.playEnterAnimation(foregroundView, sourceRect, targetRect, null, null, 200);
                    foregroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideBlur() {
        if (blurView != null) {
            blurView.setVisibility(View.INVISIBLE);
        }

        // The foreground is hidden when the 200 ms exit animation ends, or at once if starting the
        // animation throws.
        try {
            if (foregroundView != null)
                //convert fullscreen bitmap to original view
                CompareButtonHelper.playExitAnimation(foregroundView, sourceRect, targetRect, null, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        foregroundView.setVisibility(View.INVISIBLE);
                    }
                }, 200);
        } catch (Exception e) {
            foregroundView.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

}
