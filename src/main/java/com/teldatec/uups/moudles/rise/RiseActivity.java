/*
 * Hosts the rise/slimming editor. The layout's image view, slider, line overlay and compare button
 * are bound, then handed to a RiseController built in initViews, which holds all the editing
 * logic. Button taps arrive at onViewClicked and are either forwarded to that controller or close
 * the screen. The empty lifecycle hooks are required by the base class but do nothing here.
 */
package com.teldatec.uups.moudles.rise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.widget.slider.Slider;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompareButtonHelper;

public class RiseActivity extends BaseAppCompatActivity {
    private static final String TAG = "RiseActivity";


    @Bind(R.id.gpuimage)
    RiseGpuImageView gpuimage;
    @Bind(R.id.slider)
    Slider slider;
    @Bind(R.id.close)
    ImageButton close;
    @Bind(R.id.complete)
    ImageButton complete;
    @Bind(R.id.riseView)
    RiseTouchView riseView;
    @Bind(R.id.compare)
    ImageButton compare;

    /**
     * controller is assigned only in initViews, so these cases depend on initViews having run
     * before any tap.
     */
    @OnClick({R.id.btn_slimming, R.id.btn_rise, R.id.close, R.id.complete, R.id.reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_slimming:
                controller.switchToSlimming();
                break;
            case R.id.btn_rise:
                controller.switchToRise();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.complete:
                // The edited picture is saved before finish, whereas close finishes without
                // calling the controller at all.
                controller.applyAndSave();
                finish();
                break;
            case R.id.reset:
                controller.resetImage();
                break;
        }
    }
    RiseController controller;

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_rise;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> animViews = new ArrayList<>();
        animViews.add(findView(R.id.slider));
        animViews.add(findView(R.id.bottom_tab_bar));
        animViews.add(findView(R.id.sb_layout));
        // The slider, tab bar and sb_layout are handed to the base class's animateFromPicture
        // together with the image view.
        animateFromPicture(gpuimage, animViews);
        // The controller is created only after the bound fields exist. Its constructor loads the
        // original bitmap into gpuimage and selects rise mode.
        controller = new RiseController(gpuimage, slider, riseView, compare);
        gpuimage.setCompareImageButton(compare);
        // The compare button starts hidden. The controller shows it again once the slider is
        // released at a non-zero value, or once a line has moved after a release.
        CompareButtonHelper.hide(compare, 0);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

}
