/*
 * Hosts the quick beauty editor, which shows one photo in a GPU image view and lets the user pick
 * a tab. The tabs are unfiltered, the beauty filter group, and single style filters. The user
 * adjusts levels with sliders, then discards the edit or saves the filtered result. A take_pic_url
 * extra makes the image come from BitmapCache, otherwise from BitmapHolder; the same choice
 * decides on complete whether the result returns through setResult with a new cache key or goes
 * into BitmapHolder. The activity implements FastBeautyView and forwards work to
 * FastBeautyPresenter, which calls back into it for the source bitmap, filters and tab state.
 */
package com.teldatec.uups.moudles.fastbeauty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import unnamed.BitmapCache;
import unnamed.EditStatistics;

public class FastBeautyActivity extends BaseAppCompatActivity implements FastBeautyView {


    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;

    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.sb_layout)
    StateButtonLayout sbLayout;
    @Bind(R.id.slider_filter)
    Slider slider;
    @Bind(R.id.slider_beauty)
    Slider sliderBeauty;
    @Bind(R.id.slider_beauty_shape)
    Slider sliderBeautyShape;
    @Bind(R.id.lv_beauty)
    View beautyViews;

    /**
     * Filter currently on screen, set by showFilter; the presenter's constructor already calls
     * showFilter, so it is set before the slider listener below is attached.
     */
    private GPUImageFilter filter;
    /**
     * Index of the active tab in sbLayout; starts at 0 and may be changed by the presenter before
     * initViews selects it in the tab bar.
     */
    public int selectedTab;
    public static final String BEAUTY_DEFAULT_VALUE_KEY = "beauty_default_value";
    private String imageUrl;
    private FastBeautyPresenter presenter;

    /**
     * True once getSourceBitmap has read from BitmapCache; decides how complete saves the result.
     */
    private boolean fromUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_beauty;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> animationViews = new ArrayList<>();
        animationViews.add(findView(R.id.bottom_tab_bar));
        animationViews.add(findView(R.id.tools_container));
        animationViews.add(sbLayout);
        animateFromPicture(teldaTecGPUPicImageView, animationViews);
        imageUrl = getIntent().getStringExtra("take_pic_url");
        // Falls back to 50 when the extra is missing; the same level seeds the presenter and both
        // beauty sliders.
        final int level = getIntent().getIntExtra(BEAUTY_DEFAULT_VALUE_KEY, 50);
        // imageUrl must be read first, because getSourceBitmap picks the image source from it and
        // sets fromUrl.
        Bitmap bitmap = getSourceBitmap();
        OverScrollDecoratorHelper.setUpStaticOverScroll(sbLayout, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        teldaTecGPUPicImageView.setImage(bitmap);
        teldaTecGPUPicImageView.setCompareImage(compare, imageUrl);

        // The constructor already calls back into this view (showFilter, getSourceBitmap,
        // setSelectedTab), so the bound views and imageUrl must be ready here.
        presenter = new FastBeautyPresenter(this, level);

        // Only the single style filter follows this slider; the beauty tab uses the two sliders
        // below. Each change sets the level and asks the GL view to redraw.
        slider.setOnPositionChangeListener((slider, fromTouch, from, to, fromValue, value) -> {
            if (filter != null) {
                filter.setLevel(value);
                teldaTecGPUPicImageView.requestRender();
            }
        });
        // Overrides the visibility that the presenter's first showFilter call set; a later
        // showFilter with showBeautyViews false shows it again.
        slider.setVisibility(View.GONE);

        sliderBeauty.setOnPositionChangeListener((slider, fromTouch, from, to, fromValue, value) -> presenter.setBeautyLevel(value, true));


        sliderBeautyShape.setOnPositionChangeListener((slider, fromTouch, from, to, fromValue, value) -> presenter.setShapeLevel(value, true));
        // Both sliders start at level, matching the values the presenter already applied in its
        // constructor.
        sliderBeauty.setProgressFromValue(level, false);
        sliderBeautyShape.setProgressFromValue(level, false);
        // Each tab change records the index and lets the presenter swap image and filter.
        sbLayout.setOnSelChangeListener(position -> {
            selectedTab = position;
            presenter.selectTab(position);
        });
        // Uses the index the presenter may have chosen, such as its beauty tab when a face was
        // found.
        sbLayout.setSelectedIndex(selectedTab);
    }

    @Override
    public Bitmap getSourceBitmap() {
        Bitmap bitmap;
        if (imageUrl != null && !imageUrl.equals("")) {
            fromUrl = true;
            bitmap = BitmapCache.getInstance().get(imageUrl);
        } else {
            bitmap = BitmapHolder.getOriginBitmap();
        }
        return bitmap;
    }

    @Override
    public void hideSliders() {
        slider.setVisibility(View.GONE);
        beautyViews.setVisibility(View.GONE);
    }

    @Override
    public void hideShapeSlider() {
        findViewById(R.id.lv_shape).setVisibility(View.GONE);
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
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return false;
    }

    @Override
    public void showFilter(GPUImageFilter filter, boolean showBeautyViews) {
        this.filter = filter;
        if (showBeautyViews) {
            beautyViews.setVisibility(View.VISIBLE);
            slider.setVisibility(View.GONE);
        } else {
            beautyViews.setVisibility(View.GONE);
            slider.setVisibility(View.VISIBLE);
        }
        if (filter != null) {
            slider.setProgressFromValue(filter.getLevel(), false);
            teldaTecGPUPicImageView.setFilter(filter);
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {
        teldaTecGPUPicImageView.setImage(bitmap);
    }

    @Override
    public void runOnGpu(Runnable runnable) {
        teldaTecGPUPicImageView.getGPUImage().runOnGLThread(runnable);
    }

    @Override
    public void requestRender() {
        teldaTecGPUPicImageView.requestRender();
    }

    @Override
    public void setSelectedTab(int tabIndex) {
        this.selectedTab = tabIndex;
    }

    @Override
    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public void onError(Throwable e) {

    }

    @OnClick({R.id.close, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.complete:
                try {
                    logSelectedFunction();
                    if (fromUrl) {
                        // The key is the current time in milliseconds plus a suffix; a time of
                        // 1234 ms gives 1234fastbeauty.
                        String savePath = System.currentTimeMillis() + "fastbeauty";
                        BitmapCache.getInstance().put(teldaTecGPUPicImageView.getBitmapWithFilterApplied(), savePath);
                        returnResult(savePath);
                    } else {
                        BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void returnResult(String savePath) {
        // The caller receives the cache key as result_url with RESULT_OK and reads the rendered
        // bitmap from BitmapCache with it.
        Intent intentData = new Intent();
        intentData.putExtra("result_url", savePath);
        this.setResult(RESULT_OK, intentData);
        setAnimPicUrl(savePath);
        super.finish();
    }

    private void logSelectedFunction() {
        // Reads the label of the selected tab's button, so selectedTab must be a valid index in
        // sbLayout.
        EditStatistics.getInstance().logFastBeautyFunction(sbLayout.getButton(selectedTab).getText().toString());
    }
}
