/*
 * Operations the reshaping screen offers to its presenter: slider range, edit mode, preview
 * bitmap, compare button, redraws and loading indicator.
 */
package com.teldatec.uups.moudles.facereshaping;

import android.graphics.Bitmap;

import com.teldatec.uups.core.mvp.MvpView;

public interface ShapingView extends MvpView {

    public void setEditMode(boolean mode);

    public void setSliderRange(boolean positive);

    public void requestFilteredBitmap();

    public void updateCompareButton();

    public void refreshGpuImage();

    public void onFilterCleared();

    public void setPreviewBitmap(Bitmap bitmap);

    public void showLoading();

    public void hideLoading();
}
