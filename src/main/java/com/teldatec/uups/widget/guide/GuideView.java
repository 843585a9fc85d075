/*
 * Draws a translucent dark layer over the view with oval holes cut for the highlight rects, and
 * when a finger lifts inside a rect runs the matching callback. Rects and callbacks are kept in
 * two parallel lists filled together by addHighlight. Both drawing and touch are gated: nothing
 * draws until showHighlights, and touches pass through unless the guide is showing and
 * setHasShowAll(true) was called.
 */
package com.teldatec.uups.widget.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dims the screen except for hollows over the highlighted rects (given in screen coordinates). A
 * tap in a hollow runs its callback; a callback that returns false closes the guide.
 */
public class GuideView extends View {

    /**
     * Kept in step with callbacks: the callback at index i belongs to the rect at index i.
     */
    private final List<RectF> rects = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private final Paint hollowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showing;
    private boolean hasShowAll;

    public GuideView(Context context) {
        super(context);
        // CLEAR erases the pixels under the oval, so the dim layer gets a hole instead of being
        // painted over.
        hollowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * The target id and the hint are not drawn.
     */
    public void addHighlight(RectF rect, int targetId, int hint, Callback callback) {
        rects.add(rect);
        callbacks.add(callback);
        invalidate();
    }

    public void showHighlights() {
        showing = true;
        invalidate();
    }

    public void hideHighlights() {
        showing = false;
        invalidate();
    }

    /**
     * While every highlight is shown the guide takes all touches.
     */
    public void setHasShowAll(boolean hasShowAll) {
        this.hasShowAll = hasShowAll;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showing) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // An offscreen layer keeps CLEAR erasing only the dimming, not what lies beneath in the
        // window; the layer is composited back on restore.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0x99000000);
        for (RectF rect : rects) {
            RectF local = new RectF(rect);
            // Subtracts the view's screen position to turn screen coordinates into view-local
            // ones.
            local.offset(-location[0], -location[1]);
            canvas.drawOval(local, hollowPaint);
            canvas.drawOval(local, borderPaint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN lets the whole gesture go to the views below.
        if (!showing || !hasShowAll) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < rects.size(); i++) {
                // Rects are in screen coordinates, so raw coordinates are compared; the first rect
                // in insertion order wins when they overlap.
                if (rects.get(i).contains(event.getRawX(), event.getRawY())) {
                    // A false result hides the guide and lets touches through again; true keeps
                    // the guide up.
                    if (!callbacks.get(i).onClick()) {
                        hideHighlights();
                        setHasShowAll(false);
                    }
                    break;
                }
            }
        }
        return true;
    }

    public interface Callback {
        boolean onClick();
    }
}
