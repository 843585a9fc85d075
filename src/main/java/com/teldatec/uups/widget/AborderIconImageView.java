/*
 * When the view is selected, draws a 4dp stroked rectangle in the round line colour over the
 * image, inset from the edges by offsets that BitmapIo computes for this view; an unselected view
 * draws only the image.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.teldatec.uups.R;

import unnamed.BitmapIo;
import unnamed.DensityUtils;

public class AborderIconImageView extends AppCompatImageView {

    public AborderIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AborderIconImageView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame is drawn after super.onDraw so it lies on top of the image; offsets[0] insets
        // the left and right edges, offsets[1] the top and bottom, and the stroke straddles that
        // rectangle's edge.
        if (isSelected()) {
            int[] offsets = BitmapIo.getBorderOffsets(this, false);

            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.round_line_color));
            paint.setStrokeWidth(DensityUtils.dpToPx(4f));
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(new Rect(offsets[0], offsets[1], getMeasuredWidth() - offsets[0], getMeasuredHeight() - offsets[1]), paint);
        }
    }
}
