/*
 * Blurs the photo outside a circle the user places, as page 1 of the BlurryActivitys pager. The
 * round selection view reports its center and its inner and outer radii in view pixels through
 * onRoundChanged. Those values are converted to GL coordinates and pushed into the radial blur
 * filter, while the slider sets the blur strength. Complete renders the filtered image within the
 * image's bitmap rect, stores it through BitmapHolder and closes the activity.
 */
package com.teldatec.uups.moudles.segmentation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseFragment;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.MatrixUtil;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

import unnamed.EditStatistics;
import unnamed.RadialBlurFilter;

public class RoundBlurryFragment extends BaseFragment implements RoundBlurryView.RoundChangeListener {
    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.roundBlurryview)
    RoundBlurryView roundBlurryView;
    @Bind(R.id.compare_auto)
    ImageButton compare;
    private RadialBlurFilter roundFilter;
    /**
     * Read only once, when the filter is constructed in initViews.
     */
    private float blurRadius = 5f;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_blurry_round;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        roundBlurryView.setRoundChangeListener(this);
        roundFilter = new RadialBlurFilter(blurRadius);
        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(originBitmap);
        teldaTecGPUPicImageView.setFilter(roundFilter);
        teldaTecGPUPicImageView.setCompareImageButton(compare);
        // Unlike the automatic page, this listener does not check fromUser, so every position
        // change updates the blur; a value of 50 gives 5 * 50 / 100 = 2.5.
        slider.setOnPositionChangeListener((slider, fromUser, fromX, fromY, progress, max) -> {
            roundFilter.setBlurSize(5 * max / 100f);
            teldaTecGPUPicImageView.requestRender();
        });
        slider.setProgressFromValue(50f, false);
        roundBlurryView.setLineColor(getResources().getColor(R.color.round_line_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        // BlurryActivitys also calls this directly when page 1 is selected, so the guide circles
        // reappear on every switch to this page.
        roundBlurryView.showCirclesTemporarily();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onRoundChanged(float[] centerPoint, float insideRadius, float outsideRadius) {
        applyRoundRegion(centerPoint[0], centerPoint[1], insideRadius, outsideRadius);
    }

    private void applyRoundRegion(float cx, float cy, float insideRadius, float outsideRadius) {
        // The conversion uses the selection view's measured size, so it only gives useful values
        // after layout. The result holds center x and y at indices 0 and 1 and the inner and outer
        // radii at 2 and 3.
        float[] transformedParamsGL = MatrixUtil.toGlRect(roundBlurryView.getMeasuredWidth(),
                roundBlurryView.getMeasuredHeight(), cx, cy, insideRadius, outsideRadius);
        // The radii are taken as absolute values, so a negative converted radius still gives the
        // filter a positive size.
        roundFilter.setInsideRadius(Math.abs(transformedParamsGL[2]));
        roundFilter.setOutsideRadius(Math.abs(transformedParamsGL[3]));
        roundFilter.setCenterPoint(new float[]{transformedParamsGL[0], transformedParamsGL[1]});
        teldaTecGPUPicImageView.requestRender();
    }

    @OnClick({R.id.btn_auto, R.id.btn_hand, R.id.close, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_auto:
                ((BlurryActivitys) getActivity()).showAutoPage();
                break;
            case R.id.btn_hand:
                ((BlurryActivitys) getActivity()).showRoundPage();
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.complete:
                try {
                    logBlurLevel();
                    // The filtered bitmap is taken within the image view's bitmap rect; any
                    // failure is printed and keeps the activity open.
                    Bitmap bitmap = teldaTecGPUPicImageView.getBitmapWithFilterInRect(teldaTecGPUPicImageView.getBitmapRect());
                    BitmapHolder.saveBackground(bitmap);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void logBlurLevel() {
        EditStatistics.getInstance().logBgVirtualManual(slider.getNewProgress());
    }
}
