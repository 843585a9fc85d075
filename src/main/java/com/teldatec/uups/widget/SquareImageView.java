/*
 * Sizes itself as a square a quarter of the screen width after a 4 dp allowance, whatever measure
 * specs the parent passes.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.DensityUtils;

public class SquareImageView extends ImageView {

    Context context;
    int sideLength;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Integer division: on a 1080 px screen where dpToPx(4f) returns 12, the side is (1080 -
        // 12) / 4 = 267.
        sideLength = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dpToPx(4f)) / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(sideLength, sideLength);
    }
}
