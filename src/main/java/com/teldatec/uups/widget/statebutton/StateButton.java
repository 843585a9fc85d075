package com.teldatec.uups.widget.statebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.DensityUtils;

/**
 * A tool button: its drawables and text colour follow the selected state, and a dot in its corner
 * marks a tool that has an entry in the edit history. Inside a StateButtonLayout only one button
 * is selected at a time.
 */
public class StateButton extends AppCompatTextView {

    private boolean historyIcon;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        dotPaint.setColor(Color.RED);
    }

    /**
     * Runs before the click listeners, which ButterKnife or the screens set, so the layout's
     * selection does not depend on them.
     */
    @Override
    public boolean performClick() {
        if (getParent() instanceof StateButtonLayout) {
            ((StateButtonLayout) getParent()).onButtonClick(this);
        }
        return super.performClick();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected && getParent() instanceof StateButtonLayout) {
            ((StateButtonLayout) getParent()).onButtonSelected(this);
        }
    }

    public void setIsHistoryIcon(boolean isHistoryIcon) {
        historyIcon = isHistoryIcon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (historyIcon) {
            float radius = DensityUtils.dpToPx(3.0f);
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, dotPaint);
        }
    }
}
