/*
 * Declares what the presenter may ask of the fast-beauty screen: showing filters and images,
 * queuing GL work and redraws, tracking the selected tab, reading the source bitmap and hiding
 * sliders.
 */
package com.teldatec.uups.moudles.fastbeauty;

import android.graphics.Bitmap;

import com.teldatec.uups.core.mvp.MvpView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Screen operations the presenter calls; getSelectedTab returns the current tab index.
 */
public interface FastBeautyView extends MvpView {
    void showFilter(GPUImageFilter filter, boolean showBeautyViews);

    void setImage(Bitmap bitmap);

    void runOnGpu(Runnable runnable);

    void requestRender();

    void setSelectedTab(int tabIndex);

    int getSelectedTab();

    Bitmap getSourceBitmap();

    void hideSliders();

    void hideShapeSlider();
}
