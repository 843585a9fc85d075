/*
 * Builds a horizontal row of circular radio buttons that grow from half to full size, joined by a
 * white line, and reports which one is chosen as a level. init creates the buttons from the styled
 * attributes, checks the starting level and only then registers the group as its own check
 * listener. A tap on or between buttons is mapped to a button in onInterceptTouchEvent. RadioGroup
 * keeps just one button checked, and onCheckedChanged turns the checked index into the level
 * passed to the listener.
 */
package com.teldatec.uups.widget.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teldatec.uups.R;

import unnamed.DebugLog;
import unnamed.DensityUtils;

/**
 * 一排逐渐变大的圆形单选按钮，用一条线连接，用于选择级别
 */
public class CircleSlider extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private static final int DEFAULT_MARGIN = 10;
    private static final int DEFAULT_LEVEL = 1;
    private static final int DEFAULT_COUNT = 4;

    /**
     * Half the gap between neighbouring buttons, in dp; it is converted to pixels both for the
     * layout margins and for the widened hit boxes.
     */
    private float margin = DEFAULT_MARGIN;
    private int count = DEFAULT_COUNT;
    /**
     * Index of the checked button, from 0 to count - 1.
     */
    private int level = DEFAULT_LEVEL;
    private OnLevelChangeListener listener;

    public CircleSlider(Context context) {
        this(context, null);
    }

    public CircleSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleSlider);
            count = typedArray.getInteger(R.styleable.CircleSlider_csCount, DEFAULT_COUNT);
            level = typedArray.getInteger(R.styleable.CircleSlider_csLevel, DEFAULT_LEVEL);
            // The attribute is read in pixels; margin is kept in dp, as DEFAULT_MARGIN is.
            float density = context.getResources().getDisplayMetrics().density;
            margin = typedArray.getDimension(R.styleable.CircleSlider_csItemMargin, DEFAULT_MARGIN * density) / density;
            typedArray.recycle();
        }
        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dpToPx(margin);
            params.rightMargin = DensityUtils.dpToPx(margin);
            button.setLayoutParams(params);
            button.setButtonDrawable(R.drawable.bg_circle_item);
            button.setTextSize(0);
            // Scales run linearly from 0.5 for the first button to 1.0 for the last; with count 4
            // they are 0.5, about 0.67, about 0.83 and 1.0.
            float scaleSize = 0.5f * i / (count - 1) + 0.5f;
            button.setScaleX(scaleSize);
            button.setScaleY(scaleSize);
            addView(button);
        }

        // ViewGroups skip onDraw unless this is cleared, and onDraw draws the connecting line.
        setWillNotDraw(false);
        // The starting button is checked before the listener is set, so the starting level is not
        // reported.
        setLevel(level);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(this);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        DebugLog.logError("CircleSlider", "touch=" + (ev.getAction() & MotionEvent.ACTION_MASK));
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only the down event picks a button. The super result is still returned, so the
                // gesture also reaches the children.
                View view = findChildAt(ev.getX(), ev.getY());
                if (view != null) {
                    ((RadioButton)view).setChecked(true);
                }
                DebugLog.logError("CircleSlider", "dw view is " + indexOfChild(view));
                break;
            default:
                break;
        }
        return result;
    }

    private View findChildAt(float x, float y) {
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The hit box is the child's unscaled layout size plus the margin on each side. The
            // two-margin gap between neighbours is therefore split evenly, and smaller circles
            // still get a full-size target.
            RectF rectF = new RectF(child.getX() - DensityUtils.dpToPx(margin)
                    , child.getY()
                    , child.getX() + child.getWidth() + DensityUtils.dpToPx(margin)
                    , child.getY() + child.getHeight());
            if (rectF.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(DensityUtils.dpToPx(1.0f));
        p.setColor(Color.WHITE);

        // The line runs between the centres of the first and last child. Children are drawn after
        // onDraw, so the line appears behind the circles.
        RadioButton v1 = (RadioButton) getChildAt(0);
        View v2 = getChildAt(getChildCount() - 1);

        canvas.drawLine(v1.getX() + v1.getWidth() * 1.0f / 2, v1.getY() + v1.getHeight() * 1.0f / 2,
                v2.getX() + v2.getWidth() * 1.0f / 2, v2.getY() + v2.getHeight() * 1.0f / 2, p);
        super.onDraw(canvas);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The first checked child wins. If none is checked, as after a cleared check, level and
        // listener are left alone. Example: with count 4, checking the third button gives level 2
        // and max 3.
        for (int i = 0; i < getChildCount(); i++) {
            if (!((RadioButton) getChildAt(i)).isChecked()) {
                continue;
            }

            level = i;
            if (listener != null) {
                listener.onLevelSelected(this, i, count - 1);
            }
            break;
        }
    }

    public void setListener(OnLevelChangeListener listener) {
        this.listener = listener;
    }

    public void setLevel(int level) {
        // Only indexes 1 to count - 1 are accepted; any other value changes nothing.
        if (level > 0 && level < count) {
            this.level = level;
            (((RadioButton) getChildAt(level)))
                    .setChecked(true);
        }
    }

    /**
     * The level last set or tapped.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Receives the new index and the highest index, count - 1.
     */
    public interface OnLevelChangeListener {
        void onLevelSelected(CircleSlider slider, int level, int max);
    }
}
