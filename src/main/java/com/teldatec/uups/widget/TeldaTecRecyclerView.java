package com.teldatec.uups.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.teldatec.uups.R;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class TeldaTecRecyclerView extends RecyclerView {

    private boolean gridLayout = true;

    public TeldaTecRecyclerView(Context context) {
        super(context);
    }

    public TeldaTecRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the attribute. It defaults to true, and the one-argument
        // constructor also keeps true.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TeldaTecRecyclerView,
                0, 0);
        gridLayout = typedArray.getBoolean(R.styleable.TeldaTecRecyclerView_gridLayout, true);
        typedArray.recycle();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Applied after super on every setAdapter call: horizontal for grid, vertical otherwise.
        if (gridLayout)
            RecyclerViewOverScroll.setUpOverScroll(this, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        else
            RecyclerViewOverScroll.setUpOverScroll(this, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }
}
