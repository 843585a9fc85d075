package com.teldatec.uups.widget.statebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teldatec.uups.R;

/**
 * A row of StateButtons with one selected. A tap or setSelectedIndex reports the new position;
 * when the layout declares a selected index (attribute selectedIndex), the listener hears it as
 * soon as it is set.
 */
public class StateButtonLayout extends LinearLayout {

    private int selectedIndex;
    private boolean initialSelection;
    private OnSelChangeListener listener;

    public StateButtonLayout(Context context) {
        this(context, null);
    }

    public StateButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateButtonLayout);
        selectedIndex = typedArray.getInteger(R.styleable.StateButtonLayout_selectedIndex, -1);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (selectedIndex >= 0) {
            getButton(selectedIndex).setSelected(true);
        }
    }

    public void setOnSelChangeListener(OnSelChangeListener listener) {
        this.listener = listener;
        if (selectedIndex >= 0) {
            notifySelection(selectedIndex, true);
        }
    }

    public void setSelectedIndex(int index) {
        getButton(index).setSelected(true);
        notifySelection(index, true);
    }

    public StateButton getButton(int index) {
        return (StateButton) getChildAt(index);
    }

    /**
     * True while the listener hears a selection made by code (the declared one or
     * setSelectedIndex), false for a tap.
     */
    public boolean isInitialSelection() {
        return initialSelection;
    }

    void onButtonClick(StateButton button) {
        int index = indexOfChild(button);
        if (index != selectedIndex) {
            button.setSelected(true);
            notifySelection(index, false);
        }
    }

    /**
     * Keeps a single selection, whoever selected the button.
     */
    void onButtonSelected(StateButton button) {
        selectedIndex = indexOfChild(button);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != button) {
                getChildAt(i).setSelected(false);
            }
        }
    }

    private void notifySelection(int index, boolean byCode) {
        if (listener != null) {
            initialSelection = byCode;
            listener.onSelChanged(index);
            initialSelection = false;
        }
    }

    public interface OnSelChangeListener {
        void onSelChanged(int position);
    }
}
