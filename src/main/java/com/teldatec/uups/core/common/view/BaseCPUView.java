/*
 * A FrameLayout whose subclasses draw the content themselves and switch what they draw while an
 * attached compare button is held. Touch events on that button set the shared comparing flag and
 * request a redraw, and onDraw in the subclass reads the flag.
 */
package com.teldatec.uups.core.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * Subclasses draw in onDraw; comparing is true only from the press to the release (or cancel) of
 * the compare button.
 */
public abstract class BaseCPUView extends FrameLayout {

    protected boolean comparing = false;

    public BaseCPUView(Context context) {
        super(context);
        // A FrameLayout is a ViewGroup, so by default it skips its own onDraw; clearing this flag
        // lets subclass drawing run. Each constructor does the same.
        setWillNotDraw(false);
    }

    public BaseCPUView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaseCPUView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setCompareImageButton(ImageButton imageButton) {
        imageButton.setOnTouchListener((v, event) -> {
            switch ( event.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                    comparing = true;
                    // postInvalidate can be called from any thread and schedules a redraw, so
                    // onDraw sees the new value of comparing.
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    comparing = false;
                    postInvalidate();
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still gets its own
            // pressed state and click handling.
            return false;
        });
    }
}
