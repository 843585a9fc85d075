/*
 * Overlays highlight regions on a fill-parent GuideView, which initViews adds as the first child
 * beneath any other children. highlightView turns a child view's on-screen position and size into
 * a rectangle and hands it, with its hint and callback, to the GuideView, while highlightRect
 * passes a rectangle straight through. showAll sets the showingAll flag, shows the highlights and
 * makes every leaf view visible. hideGuide fades the container out and, only if showAll has not
 * run again before the fade ends, strips the extra children and hides the container.
 */
package com.teldatec.uups.widget.guide;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to contain views to be guided and a GuideView.
 */
public class GuideContainer extends AbsoluteLayout {
    private GuideView guideView;
    private AlphaAnimation fadeAnimation;
    /**
     * Set by showAll and cleared by hideGuide; the fade's end callback reads it to tell whether
     * the container was reopened during the fade.
     */
    private boolean showingAll = false;

    public GuideContainer(Context context) {
        super(context);
        initViews();
    }

    public GuideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        guideView = new GuideView(getContext());
        ViewGroup.LayoutParams guideViewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guideView.setLayoutParams(guideViewLP);
        addView(guideView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * To highlight a view in GuideView.
     * @param targetView target to be highlighted
     * @param hint show in hint blank outside a target/hollow
     */
    public void highlightView(final View targetView, final int hint, final GuideView.Callback callback) {
        // The location comes from getLocationOnScreen, so the rectangle is in screen pixels: a
        // 200x50 view at (40,100) gives (40,100,240,150). A view not yet laid out has zero size
        // and yields an empty rectangle.
        int[] viewLocation = new int[2];
        targetView.getLocationOnScreen(viewLocation);
        int x = viewLocation[0], y = viewLocation[1];
        int w = targetView.getWidth(), h = targetView.getHeight();
        RectF rect = new RectF(x, y, x + w, y + h);
        guideView.addHighlight(rect, targetView.getId(), hint, callback);
    }

    /**
     * like @highlightView but directly using a rect;
     */
    public void highlightRect(final RectF rect, final int hint, final int targetId, final GuideView.Callback callback) {
        guideView.addHighlight(rect, targetId, hint, callback);
    }

    /**
     * Depth-first walk that returns only non-ViewGroup descendants, in child order; ViewGroups are
     * descended into but not returned themselves.
     */
    private List<View> collectLeafViews(ViewGroup v) {
        List<View> result = new ArrayList<>();
        for (int i = 0;i<v.getChildCount();i++) {
            View item = v.getChildAt(i);
            if ((item instanceof ViewGroup) == false) {
                result.add(item);
            } else {
                result.addAll(collectLeafViews((ViewGroup) item));
            }
        }
        return result;
    }

    public void hideGuide() {
        guideView.hideHighlights();
        guideView.setHasShowAll(false);
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(500);
        startAnimation(fadeAnimation);

        showingAll = false;

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // If showAll ran during the fade, showingAll is true again, so the views
                        // are kept and the container stays visible.
                        if (!showingAll) {
                            removeExtraViews();
                            setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                }
        );
    }

    public void removeExtraViews() {
        // keep only the guide view at index 0
        while (1 < getChildCount()) {
            // Removing index 1 each time works because later children shift down after every
            // removal; with only the guide view present the loop does nothing.
            removeViewAt(1);
        }
    }

    public GuideView getGuideView() {
        return guideView;
    }

    public void setGuideView(GuideView guideView) {
        // The new guide view takes the old one's place at index 0, with its layout params.
        removeView(this.guideView);
        // The old view's layout params are read here, so the field must not be reassigned until
        // after addView.
        addView(guideView, 0, this.guideView.getLayoutParams());
        this.guideView = guideView;
    }

    public void showAll() {
        showingAll = true;
        setVisibility(VISIBLE);
        guideView.setHasShowAll(true);
        guideView.showHighlights();
        List<View> leafViews = collectLeafViews(GuideContainer.this);
        for(View v : leafViews) {
            v.setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    public boolean isShowingAll() {
        return showingAll;
    }
}
