/*
 * Lets the user tune three levels, mopi, meibai and hongrun, on the held origin picture and save
 * the result. Each slider drives its own filter, and the three filters run as one group on the
 * picture view; a user drag redraws the picture, and lifting the finger decides whether the
 * compare button is shown. Complete logs the three levels, saves the filtered bitmap through
 * BitmapHolder and closes, while close only finishes. initViews must build the filters before any
 * slider can call back, because the callbacks write straight into them.
 */
package com.teldatec.uups.moudles.beauty;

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

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import unnamed.AssetUtil;
import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.ImageSize;

public class Beauty2Activity extends BaseAppCompatActivity implements Slider.OnMoveUpListener, Slider.OnPositionChangeListener {
    @Bind(R.id.seekBar_mopi)
    Slider seekBarMopi;
    @Bind(R.id.seekBar_meibai)
    Slider seekBarMeibai;
    @Bind(R.id.seekBar_hongrun)
    Slider seekBarHongrun;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.pic_editview)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;

    /**
     * Built in initFilters and null until initViews has run it, like the two lookup filters below.
     */
    private MopiFilter mopiFilter;
    private GPUImageLookupFilter meibaiFilter;
    private GPUImageLookupFilter hongrunFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beauty2;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<View> views = new ArrayList<>();
        // The slider panel and bottom bar are animated in together with the picture.
        views.add(findView(R.id.sliders));
        views.add(findView(R.id.bottom_tab_bar));
        this.animateFromPicture(teldaTecGPUPicImageView, views);
        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        // The picture's size goes into the shared ImageSize fields before the image and the
        // filters are set on the view.
        ImageSize.width = originBitmap.getWidth();
        ImageSize.height = originBitmap.getHeight();
        teldaTecGPUPicImageView.setImage(originBitmap);
        teldaTecGPUPicImageView.setCompareImageButton(compare);
        this.initFilters();
        // Listeners are attached only after initFilters, since onPositionChanged sets levels on
        // the filter fields.
        seekBarMopi.setOnPositionChangeListener(this);
        seekBarHongrun.setOnPositionChangeListener(this);
        seekBarMeibai.setOnPositionChangeListener(this);
        seekBarMopi.setOnMoveUpListener(this);
        seekBarHongrun.setOnMoveUpListener(this);
        seekBarMeibai.setOnMoveUpListener(this);
        // All three sliders start at 30 and each filter is given the same 30 directly, so the
        // first render already matches the slider positions.
        seekBarMopi.setProgressFromValue(30.0F, false);
        seekBarMeibai.setProgressFromValue(30.0F, false);
        seekBarHongrun.setProgressFromValue(30.0F, false);
        mopiFilter.setLevel(30);
        meibaiFilter.setLevel(30);
        hongrunFilter.setLevel(30);

    }

    /**
     * The two lookup filters are fed files copied from assets, then all three are handed to the view
     * together as its one filter.
     */
    private void initFilters() {
        //美白
        meibaiFilter = new GPUImageLookupFilter();
        meibaiFilter.setLookupKey(AssetUtil.copyAssetToCache(this, "filter/white.png", false));
        //红润
        hongrunFilter = new GPUImageLookupFilter();
        hongrunFilter.setLookupKey(AssetUtil.copyAssetToCache(this, "filter/red.png", false));
        //磨皮
        mopiFilter = new MopiFilter();
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(mopiFilter);
        filterGroup.addFilter(meibaiFilter);
        filterGroup.addFilter(hongrunFilter);
        teldaTecGPUPicImageView.setFilter(filterGroup);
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

    }

    /**
     * Complete and close share this handler and are told apart by view id.
     */
    @OnClick({R.id.complete, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complete:

                // The levels are reported before the save; if anything here throws, the trace is
                // printed and the activity stays open because finish is skipped.
                try {
                    reportBeautyLevels();

                    BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    public void onPositionChanged(View view, boolean fromUser, float absPositionRatio, float relativePositionRatio, int oldProgress, int newProgress) {
        GPUImageFilter filter;
        // The slider's id picks the filter it controls; dragging the hongrun slider to 45, for
        // example, sets the hongrun filter to level 45.
        switch (view.getId()) {
            case R.id.seekBar_hongrun:
                filter = hongrunFilter;
                break;
            case R.id.seekBar_meibai:
                filter = meibaiFilter;
                break;
            case R.id.seekBar_mopi:
                filter = mopiFilter;
                break;
            default:
                filter = meibaiFilter;
                break;
        }
        filter.setLevel(newProgress);
        // Only user drags redraw; positions set from code update the level without a render.
        if (fromUser)
            teldaTecGPUPicImageView.requestRender();
    }

    @Override
    public void onMoveUp(View view, int progress) {
        // Runs when a drag ends, so the compare button follows the final slider positions rather
        // than every step.
        updateCompareButton();
    }

    // The compare button is only offered when at least one beauty level is non-zero
    private void updateCompareButton() {
        if (seekBarHongrun.getNewProgress() == 0 && seekBarMeibai.getNewProgress() == 0 && seekBarMopi.getNewProgress() == 0) {
            CompareButtonHelper.hide(compare);
        } else {
            CompareButtonHelper.show(compare);
        }

    }

    private void reportBeautyLevels() {
        // The sliders' current progress values are what gets logged, one per level.
        int mopiPer = seekBarMopi.getNewProgress();
        int meibaiPer = seekBarMeibai.getNewProgress();
        int hongrunPer = seekBarHongrun.getNewProgress();
        EditStatistics.getInstance().logBeautyLevels(mopiPer, meibaiPer, hongrunPer);
    }

}
