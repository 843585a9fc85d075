/*
 * Adds a full-size touch mask child over the magnifier layout, together with an automatic or
 * manual operating mode. The mode turns the magnifier and brush display on or off, keeps two bound
 * buttons' selected state in step, and notifies a SwitchButtonListener. Mask callbacks reach the
 * caller only in manual mode. Brush width changes and mask queries are passed to the mask view,
 * which initMaskView creates or replaces.
 */
package com.teldatec.uups.widget.maskview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.teldatec.uups.widget.statebutton.StateButton;

public class ShowDetailFrameLayoutForMask extends ShowDetailFrameLayout {
    private TouchMaskView maskView;

    private StateButton autoButton, manualButton;

    /**
     * Starts in manual mode; initMaskView applies it.
     */
    private OpMode opMode = OpMode.OP_MANUAK;

    private SwitchButtonListener switchListener;

    /**
     * Unlike the other constructors, this one creates no mask view, so initMaskView must run
     * before any method that forwards to it.
     */
    public ShowDetailFrameLayoutForMask(@NonNull Context context) {
        super(context);
    }

    public ShowDetailFrameLayoutForMask(@NonNull Context context,
                                        @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMaskView(4);
    }

    public ShowDetailFrameLayoutForMask(@NonNull Context context,
                                        @Nullable AttributeSet attrs,
                                        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaskView(4);
    }

    /**
     * Can be called again to change smallRate, because the old mask view is removed first. The new
     * one is added after the magnifier, so it draws above it and is offered touches first. It gets
     * the already converted pixel stroke width, not the dp level.
     */
    public void initMaskView(int smallRate) {
        if (maskView != null) {
            removeView(maskView);
        }
        maskView = new TouchMaskView(smallRate, getContext());
        // The mask covers the whole layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(layoutParams);
        addView(maskView);
        maskView.setBrushLevel(getStrokeWidth());

        // Reapplies the current mode so that showTouchPath matches it.
        setOpMode(opMode);
    }

    @Override
    public void setBrushLevel(int brushLevel) {
        // The superclass constructor calls this before maskView exists, hence the null check; the
        // mask view gets the even pixel width.
        super.setBrushLevel(brushLevel);

        if (maskView != null) {
            maskView.setBrushLevel(getStrokeWidth());
        }
    }

    public void setBitmapRect(Rect rect) {
        maskView.setBitmapRect(rect);
    }

    public String getMaskUrl() {
        return maskView.getMaskUrl();
    }

    public float[] getMaskXYR() {
        return maskView.getMaskXYR();
    }

    public void setMaskMode(TouchMaskView.MaskMode maskMode) {
        maskView.setMaskMode(maskMode);
    }

    /**
     * Auto mode hides the magnifier and brush preview through setShowTouchPath(false). The
     * listener's return values are ignored here; the calls only notify it.
     */
    public void setOpMode(OpMode opMode) {
        if (opMode == OpMode.OP_AUTO) {
            if (null != autoButton) {
                autoButton.setSelected(true);
                manualButton.setSelected(false);
            }
            this.opMode = OpMode.OP_AUTO;
            setShowTouchPath(false);

            if (switchListener != null) {
                switchListener.isAutoMode();
            }
        } else {
            if (null != manualButton) {
                manualButton.setSelected(true);
                autoButton.setSelected(false);
            }
            this.opMode = OpMode.OP_MANUAK;
            setShowTouchPath(true);

            if (switchListener != null) {
                switchListener.isManualMode();
            }
        }
    }

    public void setOnActionUpListener(BaseMaskView.MaskActionListener listener) {
        // Wraps the caller's listener so that up, move and reset events are dropped in auto mode;
        // transform changes are never passed on.
        maskView.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
            @Override
            public void onActionUp() {
                if (opMode == OpMode.OP_MANUAK && null != listener)
                    listener.onActionUp();
            }

            @Override
            public void onActionMove() {
                if (opMode == OpMode.OP_MANUAK && null != listener)
                    listener.onActionMove();
            }

            @Override
            public void onBitmapReset() {
                if (opMode == OpMode.OP_MANUAK && null != listener)
                    listener.onBitmapReset();
            }

            @Override
            public void onTransformChanged() {

            }
        });
    }

    public void setMaskBgColor(int color) {
        maskView.setMaskBgColor(color);
    }

    public void recreateMaskBitmap() {
        maskView.recreateBitmap();
    }

    public void setMaskSrcColor(int color) {
        this.maskView.setMaskSrcColor(color);
    }

    public void setReCreateBitmapWhenActionUp(boolean recreate) {
        maskView.setReCreateBitmapWhenActionUp(recreate);
    }

    public void setOnSwitchButtonClick(SwitchButtonListener switchButtonListener) {
        // Reapplies the current mode so the new listener hears about it at once.
        this.switchListener = switchButtonListener;
        setOpMode(opMode);
    }

    /**
     * Each button decides from what the listener reports, not from opMode, so
     * setOnSwitchButtonClick must be called before the first click. For example, if isAutoMode
     * returns true, the auto button switches to manual.
     */
    public void bindSwitchButtons(StateButton autoButton, StateButton manualButton) {
        this.autoButton = autoButton;
        this.manualButton = manualButton;

        autoButton.setOnClickListener(v -> {
            if (switchListener.isAutoMode()) {
                setOpMode(OpMode.OP_MANUAK);
            } else {
                setOpMode(OpMode.OP_AUTO);
            }
        });
        manualButton.setOnClickListener(v -> {
            if (switchListener.isManualMode()) {
                setOpMode(OpMode.OP_AUTO);
            } else {
                setOpMode(OpMode.OP_MANUAK);
            }
        });
    }

    public boolean isAutoOpMode() {
        return opMode == OpMode.OP_AUTO;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the button references once the layout is detached.
        autoButton = null;
        manualButton = null;
    }

    public enum OpMode {
        OP_AUTO, // 自动
        OP_MANUAK // 手动
    }

    public interface SwitchButtonListener {
        boolean isAutoMode();
        boolean isManualMode();
    }
}
