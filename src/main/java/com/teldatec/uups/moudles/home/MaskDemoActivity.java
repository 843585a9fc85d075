/*
 * Demo screen where the user paints a mask by touch over a filtered picture. initViews loads an
 * asset image into the GPU view with a MaskFilter. Each touch up, touch move or view transform on
 * the mask layout then calls refreshMask, which rebuilds the filter from the layout's current
 * mask, re-renders and requests a filtered bitmap. That bitmap comes back through onBitmapResult
 * and is handed to the mask layout for its detail display, while the slider sets the brush level.
 */
package com.teldatec.uups.moudles.home;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.Bind;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUScaleView;
import com.teldatec.uups.widget.maskview.BaseMaskView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.maskview.TouchMaskView;
import com.teldatec.uups.widget.slider.Slider;

import unnamed.AssetUtil;
import unnamed.DebugLog;
import unnamed.BitmapResultListener;

public class MaskDemoActivity extends BaseAppCompatActivity implements BitmapResultListener {
    private MaskFilter maskFilter;

    @Bind(R.id.teldatecGpuView)
    TeldaTecGPUScaleView teldatecGpuView;
    @Bind(R.id.touchMask)
    ShowDetailFrameLayoutForMask touchMaskFrameLayout;
    @Bind(R.id.slider)
    Slider slider;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mask_demo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        maskFilter = new MaskFilter();

        Bitmap bitmap = AssetUtil.loadAssetBitmap(getBaseContext(), "filter_pic/MagicCrayonFilter.jpg", false);

        teldatecGpuView.setImage(bitmap);
        teldatecGpuView.setFilter(maskFilter);

        touchMaskFrameLayout.initMaskView(3);

        // Forwards each image rect reported by the GPU image to the mask layout through
        // setBitmapRect.
        teldatecGpuView.getGPUImage().setOnImageRectListener(rect -> touchMaskFrameLayout.setBitmapRect(rect));

        touchMaskFrameLayout.setMaskMode(TouchMaskView.MaskMode.MASK_MODE_CIRCLE);

        touchMaskFrameLayout.setOnActionUpListener(new BaseMaskView.MaskActionListener() {
            @Override
            public void onActionUp() {
                DebugLog.logDebug("MaskDemo", "UP");
                refreshMask();
            }

            @Override
            public void onActionMove() {
                DebugLog.logDebug("MaskDemo", "onMove");
                refreshMask();
            }

            @Override
            public void onTransformChanged() {
                DebugLog.logDebug("MaskDemo", "onMatrixChangeEnd");
                // Besides the refresh, a transform change asks for a second filtered bitmap.
                refreshMask();
                teldatecGpuView.getGPUImage().requestFilteredBitmap(MaskDemoActivity.this);
            }

            @Override
            public void onBitmapReset() {

            }
        });

        touchMaskFrameLayout.setSlider(slider);
        touchMaskFrameLayout.setDisplayMode(ShowDetailFrameLayout.DisplayMode.DISPLAY_DRAW_PATH);
        // The initial brush level of 15 matches the slider's starting value set below, inside its
        // 15 to 30 range.
        touchMaskFrameLayout.setBrushLevel(15);
        touchMaskFrameLayout.setReCreateBitmapWhenActionUp(false);

        slider.setRange(15, 30, false);
        slider.setProgressFromValue(15, false);
        slider.setOnPositionChangeListener((view, fromUser, oldPos, newPos, oldValue, newValue) -> {
            touchMaskFrameLayout.setBrushLevel(newValue);
        });
    }

    private void refreshMask() {
        // MaskFilter.replaceMask queues deletion of the old mask texture on the GL thread and then
        // builds a new program from the mask string, so the render and bitmap requests come after
        // it.
        maskFilter.replaceMask(touchMaskFrameLayout.getMaskUrl());
        teldatecGpuView.requestRender();
        teldatecGpuView.getGPUImage().requestFilteredBitmap(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        // runOnUiThread makes the view update happen on the main thread, whichever thread delivers
        // the result.
        runOnUiThread(() -> touchMaskFrameLayout.setDrawTouchDetailBitmap(bitmap));

    }

    @Override
    public void onCaptureStart() {

    }

    @Override
    public void onCaptureEnd() {

    }
}
