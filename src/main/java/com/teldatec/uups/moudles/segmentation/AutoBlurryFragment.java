/*
 * Shows the original photo through a mask-guided blur filter, with a slider for blur strength, as
 * page 0 of the BlurryActivitys pager. initViews takes the shared original bitmap from
 * BitmapHolder, builds the filter with the mask path from the activity intent, and starts both
 * filter and slider at 60. Slider drags update the filter and re-render, and releasing the slider
 * toggles the compare button. Complete renders the filtered image, stores it through BitmapHolder
 * and closes the activity.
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
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlurGroupFilter;
import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;

public class AutoBlurryFragment extends BaseFragment {
    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.compare_auto)
    ImageButton compare_auto;
    BlurGroupFilter filter;
    /**
     * Set by the host activity; if it is not assigned before initViews runs, the ready
     * notification is skipped.
     */
    private BlurryActivitys.ReadyCallback callback;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_blurry_auto;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Fires before the image is loaded; in BlurryActivitys it starts the entry animation over
        // getImageView and getControlViews, so the bound views must already exist here.
        if (callback != null) {
            callback.onReady();
        }
        String maskUrl = getActivity().getIntent().getStringExtra("url");
        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        teldaTecGPUPicImageView.setImage(originBitmap);
        filter = new BlurGroupFilter();
        filter.setImagePath(maskUrl);
        // Matches the initial slider position set below, so the first frame and the slider agree:
        // 60 gives a blur size of 3.0.
        applyBlurLevel(60);
        teldaTecGPUPicImageView.setFilter(filter);
        teldaTecGPUPicImageView.setCompareImageButton(compare_auto);

        slider.setOnPositionChangeListener((slider, fromUser, fromX, fromY, progress, max) -> {
            // Only changes with fromUser set alter the blur and trigger a render.
            if (fromUser) {
                applyBlurLevel(max);
                teldaTecGPUPicImageView.requestRender();
            }
        });
        slider.setOnMoveUpListener(new Slider.OnMoveUpListener() {
            @Override
            public void onMoveUp(View view, int freeze) {
                // At progress 0 there is no blur to compare against, so the compare button is
                // hidden; any other value shows it.
                if (slider.getNewProgress()==0){
                    CompareButtonHelper.hide(compare_auto);
                }else {
                    CompareButtonHelper.show(compare_auto);
                }
            }
        });
        slider.setProgressFromValue(60f, false);
    }

    private void applyBlurLevel(int level) {
        // maps a 0..100 slider value to a blur size of 0..5
        filter.setBlurSize(5 * level / 100f);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.btn_auto, R.id.btn_hand, R.id.close, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both tab buttons cast the host to BlurryActivitys and switch pages without smooth
            // scrolling; under any other host the cast throws ClassCastException.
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
                // Any failure while logging, rendering or saving is printed and leaves the
                // activity open, so the user can press complete again.
                try {
                    logBlurLevel();
                    Bitmap bitmap = teldaTecGPUPicImageView.getBitmapWithFilterApplied();
                    BitmapHolder.saveBackground(bitmap);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public TeldaTecGPUPicImageView getImageView() {
        return teldaTecGPUPicImageView;
    }

    /**
     * Returns the slider container, the slider and the bottom tab bar, which the host animates
     * together with the image view once the page is ready.
     */
    public List<View> getControlViews(){
        List<View> list = new ArrayList<>();
        list.add(findView(R.id.sb_layout));
        list.add(findView(R.id.slider));
        list.add(findView(R.id.bottom_tab_bar));
        return list;
    }

    public void setCallback(BlurryActivitys.ReadyCallback callback) {
        this.callback = callback;
    }
    private void logBlurLevel() {
        EditStatistics.getInstance().logBgVirtualAuto(slider.getNewProgress());
    }

}
