/*
 * Extends the seek bar with a value range, a drawn start or centre mark with a fill to the thumb,
 * a second thumb image, and a floating bubble that shows the current value while dragging. The
 * bubble is a separate window added through the WindowManager in init, removed on detach and added
 * again on attach. onProgressChanged maps progress from 0..getMax() onto minValue..maxValue, feeds
 * the position listener and, for user changes, moves the bubble above the thumb. onTouchEvent
 * shows the bubble on press, fades and hides it on release or cancel, and passes the value to the
 * move-up listener. setRange sets the range and switches centre mode, which changes both the drawn
 * mark and the progress drawable.
 */
package com.teldatec.uups.widget.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldatec.uups.R;

import unnamed.DebugLog;
import unnamed.DensityUtils;

/**
 * 带有文字提示的SeekBar
 */
public class Slider extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "Slider";
    private static final float DEFAULT_MOVE_DISTANCE = 5.00f;

    private OnPositionChangeListener positionListener = null;
    private OnMoveUpListener moveUpListener = null;

    private Drawable highlightDrawable;
    private Paint paint;
    /**
     * Width of the mark bar drawn at the start, or at the centre in centre mode.
     */
    private int barPadding;
    private int barHeight;
    private int lineHeight;
    /**
     * Last value mapped into minValue..maxValue; it is shown in the bubble and given to the
     * move-up listener.
     */
    private int newProgress;
    /**
     * Previous mapped value, passed as lastValue to the position listener.
     */
    private int lastProgress = 0;
    private int minValue = 0;
    private int maxValue = 100;
    private long animDuration = 400;
    private WindowManager windowManager;
    private boolean centerMode = false;

    private IndicatorView indicator;

    /**
     * Window settings for the bubble. Because of the START | TOP gravity, x and y are screen
     * offsets from the top-left corner.
     */
    private WindowManager.LayoutParams indicatorParams;

    /**
     * The new drawable shares the source's constant state but has its own bounds, so moving the
     * copy leaves the thumb where it is.
     */
    public static Drawable copyDrawable(Drawable drawable) {
        return drawable.getConstantState().newDrawable();
    }

    public Slider(Context context) {
        super(context);
        init();
    }

    public Slider(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Slider(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnSeekBarChangeListener(this);
        setThumb(getResources().getDrawable(R.mipmap.common_seekbar_thumb));
        setProgressDrawable(getResources().getDrawable(R.drawable.common_seekbar_progress_drawable));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the track from being cut around the thumb.
            setSplitTrack(false);
        }
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        indicatorParams = new WindowManager.LayoutParams();
        indicatorParams.gravity = Gravity.START | Gravity.TOP;
        indicatorParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        indicatorParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        indicatorParams.format = PixelFormat.TRANSLUCENT;
        // The bubble window takes no focus, and touches outside it go to the windows behind.
        indicatorParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // MIUI 和 API 25 及以上使用应用窗口，其余使用 Toast 窗口
        if (SystemUtils.isMiui() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            indicatorParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            indicatorParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        indicator = new IndicatorView(getContext());
        indicator.setVisibility(INVISIBLE);
        // The bubble is added hidden, so each slider owns one window from construction on.
        windowManager.addView(indicator, indicatorParams);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffc300"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(DensityUtils.dpToPx(4.0f));
        barPadding = DensityUtils.dpToPx(3.5f);
        barHeight = DensityUtils.dpToPx(7.0f);
        lineHeight = DensityUtils.dpToPx(2.5f);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final Drawable thumb = getThumb();
        final Rect rect = thumb.copyBounds();

        // The mark starts one thumb width in from the left edge, is barPadding wide and barHeight
        // tall, and is centred vertically.
        int left = rect.width();
        int top = (getMeasuredHeight() - barHeight) / 2;
        int right = rect.width() + barPadding;
        int bottom = (getMeasuredHeight() + barHeight) / 2;

        if (centerMode) {
            left = (getMeasuredWidth() - barPadding) / 2;
            right = (getMeasuredWidth() + barPadding) / 2;
        }
        canvas.drawRect(left, top, right, bottom, paint);

        // The fill line runs from whichever lies further left, the mark or the thumb's right edge,
        // to whichever lies further right. Example in centre mode with width 300 and barPadding
        // 10: the mark covers 145 to 155. A thumb ending at 80 gives a line from 80 to 155; one
        // ending at 250 gives 145 to 250.
        int min = Math.min(left, (rect.left + rect.width()));
        int max = Math.max(right, rect.right);
        canvas.drawRect(min, (getMeasuredHeight() - lineHeight) / 2, max, (getMeasuredHeight() + lineHeight) / 2, paint);

        // The copy is recreated from the current thumb if none exists yet.
        if (highlightDrawable == null) {
            highlightDrawable = copyDrawable(thumb);
        }
        // The second thumb image is the same drawable shifted right by half its width; a 40 px
        // thumb at 100..140 is drawn again at 120..160.
        int d = (rect.width() / 2);
        final Rect nRect = new Rect(
                rect.left + d,
                rect.top,
                rect.right + d,
                rect.bottom
        );
        highlightDrawable.setBounds(nRect);
        highlightDrawable.draw(canvas);
    }

    @Override
    public void setThumb(final Drawable thumb) {
        super.setThumb(thumb);
        // Keeps the drawn copy in step with a replaced thumb.
        highlightDrawable = copyDrawable(thumb);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        final int maxProgress = getMax();
        // Progress is scaled linearly onto the range and truncated toward zero. Example: getMax()
        // 100, progress 25 and range -100..100 give -100 + 0.25 × 200 = -50. A max of 0 maps
        // everything to minValue.
        final float d = maxProgress == 0 ? 0 : (1f * progress / maxProgress);
        int v = (int) (minValue + d * (maxValue - minValue));
        newProgress = v;
        if (positionListener != null) {
            // x and y are always passed as 0.
            positionListener.onPositionChanged(this, fromUser, 0, 0, lastProgress, v);
        }
        // lastProgress is updated after the callback so the listener sees the previous value.
        lastProgress = v;
        if (fromUser) {
            // Only user changes move the bubble. Any exception from placing it is printed, and the
            // progress change still completes.
            try {
                showIndicator();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A slider attached again after a detach gets a new indicator window.
        if (indicator == null) {
            indicator = new IndicatorView(getContext());
            indicator.setVisibility(INVISIBLE);
            windowManager.addView(indicator, indicatorParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The indicator is removed only if still attached, then dropped until the next attach.
        // hideIndicator checks for null for this reason.
        if (indicator.getParent() != null) {
            windowManager.removeViewImmediate(indicator);
        }
        indicator = null;
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    public void setProgressFromValue(float value, boolean isFromUser) {
        // Inverse of the mapping in onProgressChanged: with range -100..100 and getMax() 100,
        // value 0 gives progress 50.
        setProgress((int) ((value - minValue) / (maxValue - minValue) * getMax()));
    }

    public void setSecondaryColor(int secondaryColor) {
    }

    public void setRange(int min, int max) {
        setRange(min, max, false);
    }

    public void setRange(int min, int max, boolean isFromUser) {
        this.minValue = min;
        this.maxValue = max;
        // A range that crosses zero starts the progress at the position of zero, which may report
        // a change to the position listener. Otherwise only lastProgress is reset to min, and the
        // progress stays where it was.
        if ((this.minValue < 0 && this.maxValue > 0) || (this.minValue > 0 && this.maxValue < 0)) {
            setProgressFromValue(0, false);
        } else {
            lastProgress = minValue;
        }

        // Only the exact range -100..100 turns on centre mode.
        if (min == -100 && max == 100) {
            setCenterMode(true);
        } else {
            setCenterMode(false);
        }
    }

    /**
     * Returns the mapped value, not the raw progress.
     */
    public int getNewProgress() {
        return newProgress;
    }

    public void setOnPositionChangeListener(final OnPositionChangeListener listener) {
        positionListener = listener;
    }


    private void showIndicator() {
        // Stops a fade still running from the last release, then restores full alpha.
        indicator.animate().cancel();
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        final Rect rect = getThumb().getBounds();
        // The bubble's left edge lines up with the thumb's left bound, offset by the slider's
        // screen position.
        float x = rect.left + pos[0];
        indicatorParams.x = (int) x;
        // This uses the bubble's height from its last layout. Example: slider at screen y 800,
        // thumb top 0 and 40 px tall, bubble 60 px, 5 dp = 15 px gives y = 800 + 0 - 60 - 20 - 15
        // = 705.
        float y = pos[1] + rect.top - indicator.getMeasuredHeight() - rect.height() / 2 - DensityUtils.dpToPx(5.0f);
        indicatorParams.y = (int) y;
        // Visibility is set after the cancel above, because cancelling the fade can run its
        // listener and hide the bubble.
        indicator.setVisibility(VISIBLE);
        indicator.setAlpha(1.0f);
        indicator.setIndicatorText(String.valueOf(newProgress));
        // The new x and y take effect only through updateViewLayout.
        windowManager.updateViewLayout(indicator, indicatorParams);
        indicator.setIndicatorText(String.valueOf(newProgress));
    }

    private void hideIndicator() {
        // indicator is null between a detach and the next attach.
        if (indicator != null) {
            indicator.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Any change away from VISIBLE hides the bubble at once, without the fade.
        if (visibility != View.VISIBLE) {
            hideIndicator();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean onTouchEvent(final android.view.MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.logDebug(TAG, "ACTION_DOWN");
                // On press the bubble is placed at the thumb's bounds before super handles the
                // touch. When super then moves the thumb, onProgressChanged places it again.
                showIndicator();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.clearAnimation();
                // The fade hides the bubble when it ends or is cancelled, and invalidate redraws
                // the slider.
                indicator.animate().alpha(0f).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        hideIndicator();
                        invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        hideIndicator();
                        invalidate();
                    }
                }).start();
                // Called on both release and cancel, with the mapped value.
                if (moveUpListener != null){
                    moveUpListener.onMoveUp(this, newProgress);
                }

                break;
            default:
                break;
        }

        // The touch is passed on in every case, so normal seek bar dragging still works.
        return super.onTouchEvent(event);
    }

    public void setOnMoveUpListener(OnMoveUpListener moveUpListener) {
        this.moveUpListener = moveUpListener;
    }

    private class IndicatorView extends FrameLayout {
        TextView textView;
        private String text = "";

        IndicatorView(Context context) {
            this(context, null);
        }

        IndicatorView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            // The layout is inflated into this frame, which becomes the bubble window's content.
            View view = LayoutInflater.from(context).inflate(R.layout.slider_top, this);
            textView = (TextView) view.findViewById(R.id.txt_seekbar_indicated_progress);
        }

        void setIndicatorText(final String newText) {
            // Null or unchanged text is skipped, so repeated calls with the same value do no work.
            if (newText != null && !text.equals(newText)) {
                text = newText;
                textView.setText(text);
            }
        }
    }

    public void setCenterMode(boolean isCenterMode) {
        this.centerMode = isCenterMode;
        // Centre mode swaps in the white progress drawable. postInvalidate redraws the mark at its
        // new place and can be called from any thread.
        if (isCenterMode) {
            setProgressDrawable(getResources().getDrawable(R.drawable.common_seekbar_progress_drawable_white));
        } else {
            setProgressDrawable(getResources().getDrawable(R.drawable.common_seekbar_progress_drawable));
        }
        postInvalidate();
    }

    public interface OnPositionChangeListener {
        /**
         * 进度变化时回调
         *
         * @param view      该View
         * @param fromUser  是否是用户操作
         * @param x         保留参数，当前传0
         * @param y         保留参数，当前传0
         * @param lastValue 上次Value
         * @param newValue  当前Value
         */
        void onPositionChanged(final View view, final boolean fromUser, final float x, final float y, final int lastValue, final int newValue);
    }

    public interface OnMoveUpListener {
        /**
         * Receives the mapped value at release or cancel.
         */
        void onMoveUp(View view, int progress);
    }
}
