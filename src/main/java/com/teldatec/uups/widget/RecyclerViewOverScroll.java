/*
 * Adapts a support-library RecyclerView to the overscroll library's bounce decorators: the static
 * factory builds this adapter and wraps it in a horizontal or vertical decorator, which asks
 * getView, isInAbsoluteStart and isInAbsoluteEnd. Both edge checks read the same stored
 * orientation as the decorator choice.
 */
package com.teldatec.uups.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Bounce-back overscroll for the support RecyclerView: the library's own helper takes the androidx
 * one, so this adapter tells its decorators when the list is at either end.
 */
public class RecyclerViewOverScroll implements IOverScrollDecoratorAdapter {

    private final RecyclerView recyclerView;
    private final int orientation;

    private RecyclerViewOverScroll(RecyclerView recyclerView, int orientation) {
        this.recyclerView = recyclerView;
        this.orientation = orientation;
    }

    /**
     * Orientation as OverScrollDecoratorHelper's: 0 vertical, 1 horizontal.
     */
    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // Any value other than the horizontal constant gets a vertical decorator.
        RecyclerViewOverScroll adapter = new RecyclerViewOverScroll(recyclerView, orientation);
        if (orientation == OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL) {
            return new HorizontalOverScrollBounceEffectDecorator(adapter);
        }
        return new VerticalOverScrollBounceEffectDecorator(adapter);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // The list is at its start when it cannot scroll back any further, e.g. vertically at the
        // top; a list too short to scroll is at both start and end at once.
        return orientation == OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL
                ? !recyclerView.canScrollHorizontally(-1) : !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return orientation == OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL
                ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
    }
}
