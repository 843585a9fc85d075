/*
 * Drives the rise editor by linking a slider, a draggable line overlay and a GPU image view
 * through two mesh adapters, one for rise and one for slimming, only one of which is set on the
 * view at a time. Slider drags become value deltas applied to the active mesh. Line drags hand new
 * positions to the image view, and rate callbacks from the meshes move the overlay lines back. The
 * first line move after a slider touch zeroes the slider and rebuilds the filter, and two flags
 * decide whether the compare button is shown.
 */
package com.teldatec.uups.moudles.rise;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.slider.Slider;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.CompareButtonHelper;
import unnamed.DebugLog;
import unnamed.EditStatistics;
import unnamed.RiseGpuMesh;
import unnamed.RiseSmilingMesh;

public class RiseController {
    private RiseGpuMesh riseAdapter;
    private RiseSmilingMesh slimmingAdapter;
    private RiseTouchView touchView;
    /**
     * True while riseAdapter is the active adapter. The switch methods check it, so asking for the
     * mode already in use does nothing.
     */
    private boolean isRiseMode = false;
    private ImageButton compareButton;
    /**
     * Any slider touch event sets STATE_TOUCHING. The next line move sets it back to STATE_IDLE,
     * and that change is what triggers the slider reset there.
     */
    private int state = STATE_IDLE;
    private static final int STATE_TOUCHING = 0x001;
    private static final int STATE_IDLE = 0x002;


    /**
     * Both adapters report through this one listener. The overlay itself ignores the horizontal
     * callback outside slimming display and the vertical one inside it.
     */
    private RiseGpuImageView.RateListener rateListener = new RiseGpuImageView.RateListener() {
        @Override
        public void onHorizontalRateChange(float leftRate, float rightRate) {
            touchView.onHorizontalRateChange(leftRate, rightRate);
        }


        @Override
        public void onVerticalRateChange(float topRate, float bottomRate) {
            touchView.onVerticalRateChange(topRate, bottomRate);
        }
    };


    private RiseGpuImageView gpuImageView;
    private Slider slider;

    public RiseController(RiseGpuImageView gpuImageView, Slider slider, RiseTouchView touchView, ImageButton compareButton) {
        this.gpuImageView = gpuImageView;
        this.slider = slider;
        this.touchView = touchView;
        this.compareButton = compareButton;
        setup();
    }


    private void setup() {
        riseAdapter = new RiseGpuMesh();
        riseAdapter.setListener(rateListener);
        slimmingAdapter = new RiseSmilingMesh();
        slimmingAdapter.setListener(rateListener);

        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImageView.setImage(BitmapHolder.getOriginBitmap());
        // No adapter is set yet, so this call only stores slimmingAdapter. switchToRise at the end
        // then swaps in riseAdapter through the path that copies transform values.
        gpuImageView.setRiseDataAdapter(slimmingAdapter);
        touchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After the overlay's first layout, offset 0 is applied to whichever adapter is
                // active at that moment. The listener then removes itself, so this runs once.
                gpuImageView.getRiseDataAdapter().applyOffset(0);
                touchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The overlay bounds dragged lines by this rectangle, which the active adapter computes
        // from the view size.
        touchView.setFocusAreaProvider(() -> gpuImageView.getBitmapRect());
        touchView.setOnPositionChangeListener((smiling, positions) -> {
            // A line move after a slider touch zeroes the slider and rebuilds the filter, so the
            // next slider drag starts from zero on the new line span.
            if (state == STATE_TOUCHING) {
                state = STATE_IDLE;
                slider.setProgressFromValue(0f, false);
                gpuImageView.rebuildFilter();
            }
            gpuImageView.setLinePositions(positions);
            // hasMoved becomes true only for line moves made after the slider has been released at
            // least once.
            if (hasReleased) {
                hasMoved = true;
            }
        });


        // The slider runs from -100 to 100. Every mode switch and every reset puts it back to 0.
        slider.setRange(-100, 100, false);
        // Returning false leaves the event to the slider's own handling. The overlay is hidden
        // while the thumb is held so that its lines do not cover the preview.
        slider.setOnTouchListener((v, event) -> {
            state = STATE_TOUCHING;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchView.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchView.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        });
        slider.setOnPositionChangeListener(
                (sb, fromUser, progress, progressF, oldValue, newValue) -> {
                    // Only the change since the last callback is applied. Moving from 0 to 10 and
                    // then to 25 passes 10 and then 15, which sum to the current value.
                    if (fromUser) {
                        DebugLog.logError("zhangc", "newValue=" + newValue + ",oldValue=" + oldValue);
                        gpuImageView.applyProgress(newValue - oldValue);
                    }

                });
        slider.setOnMoveUpListener((sb, value) -> {
            hasReleased = true;
            // Once a line has moved after a release, compare is always shown. Otherwise it follows
            // the released value: hidden at 0 and shown for anything else, for example -30.
            if (hasMoved) {
                CompareButtonHelper.show(compareButton);
            } else {
                if (value == 0) {
                    CompareButtonHelper.hide(compareButton);
                } else {
                    CompareButtonHelper.show(compareButton);
                }
            }
        });
        switchToRise();
    }


    /**
     * hasReleased is set by the first slider release and hasMoved by a later line move. Neither is
     * cleared anywhere in this class.
     */
    private boolean hasMoved;
    private boolean hasReleased;


    /**
     * Each switch flips the overlay orientation, swaps the adapter (the image view copies
     * transform values and rebuilds the filter) and zeroes the slider.
     */
    public void switchToRise() {
        if (isRiseMode) return;
        isRiseMode = true;
        touchView.setDisplaySmiling(false);
        gpuImageView.setRiseDataAdapter(riseAdapter);
        slider.setProgressFromValue(0f, false);
    }

    public void switchToSlimming() {
        if (!isRiseMode) return;
        isRiseMode = false;
        touchView.setDisplaySmiling(true);
        gpuImageView.setRiseDataAdapter(slimmingAdapter);
        slider.setProgressFromValue(0f, false);
    }

    public void resetImage() {
        gpuImageView.resetImage();
        slider.setProgressFromValue(0f, false);
    }

    public void applyAndSave() {
        try {
            Bitmap origin = BitmapHolder.getOriginBitmap();
            Bitmap bitmapWithFilterApplied = gpuImageView.getBitmapWithFilterApplied();
            float ratio_x = 0;
            float ratio_y = 0;
            // The filtered bitmap is saved before the ratios are computed, so a failure in the
            // statistics step does not undo the save.
            BitmapHolder.saveBackground(bitmapWithFilterApplied);
            // The ratios map the saved bitmap back to the original size and stay 0 when either
            // bitmap is missing or empty. For example, an origin of 2000x3000 saved as 1600x2000
            // logs 1.25 and 1.5.
            if (bitmapWithFilterApplied != null&&origin != null &&bitmapWithFilterApplied.getWidth()!= 0&&bitmapWithFilterApplied.getHeight()!= 0) {
                ratio_x = 1f*origin.getWidth() / bitmapWithFilterApplied.getWidth();
                ratio_y = 1f*origin.getHeight() / bitmapWithFilterApplied.getHeight();
            }
            EditStatistics.getInstance()
                    .logRiseRatios(ratio_x,ratio_y);

        } catch (Exception e) {
            // Any exception is printed and swallowed, so the activity's finish still runs after
            // complete.
            e.printStackTrace();
        }
    }
}
