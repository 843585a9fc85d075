/*
 * Filter screen. It shows a source picture on a GPU image view and builds a thumbnail list of
 * filters once the GL surface is ready. The user picks a filter by tapping the list, swiping
 * across the picture or dragging an intensity slider. Selection flows onItemChanged →
 * FilterPresenter.applyItem → showFilter, which sets the filter, the compare button and the
 * slider. Slider moves go back to the presenter's setIntensity. The source is either a bitmap
 * cache entry named by an intent extra or BitmapHolder's origin bitmap, and that choice also
 * decides how completion delivers the result.
 */
package com.teldatec.uups.moudles.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.UUPSRecyclerView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.AssetReader;
import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.BitmapResultListener;
import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.FilterFactory;
import unnamed.ImageSize;
import unnamed.ToastHelper;
import unnamed.WarmFilter;
import unnamed.CoolFilter;
import unnamed.BrightFilter;
import unnamed.VividFilter;
import unnamed.FadedFilter;
import unnamed.BlackWhiteFilter;
import unnamed.SepiaFilter;
import unnamed.RosyFilter;
import unnamed.FreshGreenFilter;
import unnamed.HighContrastFilter;
import unnamed.DuskFilter;
import unnamed.NightFilter;
import unnamed.FilmFilter;
import unnamed.CrayonFilter;
import unnamed.SweetFilter;
import unnamed.ColdGreyFilter;
import unnamed.GoldenFilter;

public class FliterActivity extends BaseAppCompatActivity implements FilterView, UUPSRecyclerView.ItemSelectListener, Slider.OnPositionChangeListener {


    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.uups_recycler_view)
    UUPSRecyclerView mFilterListView;
    @Bind(R.id.fliter_slider_container)
    View filterSliderContainer;
    @Bind(R.id.filter_slider)
    Slider filterSlider;
    @Bind(R.id.compare)
    ImageButton compare;
    private FilterPresenter filterPresenter;
    /**
     * Null until the first surface-ready callback builds it, so users of it either check for null
     * or run after that point.
     */
    private CommonAdapter adapter;
    /**
     * Cache key from the take_pic_url extra. Null or empty means the picture comes from
     * BitmapHolder instead.
     */
    private String takePicUrl;
    /**
     * Set only by getSourceBitmap on the cache path. On completion it selects returning a new
     * cache key over saving into BitmapHolder.
     */
    private boolean usingSavedPic;
    /**
     * Makes the surface-ready callback build the list on its first call only, even if the surface
     * reports ready again.
     */
    private boolean adapterReady = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fliter;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {


        List<View> transitionViews = new ArrayList<>();
        transitionViews.add(findView(R.id.bottom_tab_bar));
        transitionViews.add(mFilterListView);
        animateFromPicture(teldaTecGPUPicImageView, transitionViews);
        filterPresenter = new FilterPresenter(this);
        // The URL must be read before getSourceBitmap, because that method chooses the source from
        // it.
        takePicUrl = getIntent().getStringExtra("take_pic_url");
        Bitmap originBitmap = getSourceBitmap();

        // The source dimensions go into the shared ImageSize fields before the picture is handed
        // to the view.
        ImageSize.width = originBitmap.getWidth();
        ImageSize.height = originBitmap.getHeight();

        teldaTecGPUPicImageView.setImage(originBitmap);
        // Horizontal swipes step the list selection. The adapter is assigned only inside the
        // GL-ready callback below, so swipes before it do nothing.
        teldaTecGPUPicImageView.setOnFingerMoveListener(new TeldaTecGPUPicImageView.OnFingerMoveListener() {
            @Override
            public void onSwipeLeft() {
                if (adapter != null) {
                    adapter.selectNext();
                }
            }

            @Override
            public void onSingleTap() {
                filterSliderContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeRight() {
                if (adapter != null) {
                    adapter.selectPrevious();
                }
            }
        });
        // The filter list is built once, after the GL surface is ready, so thumbnails can be rendered
        teldaTecGPUPicImageView.getGPUImage().setOnSurfaceReadyListener(texture -> runOnUiThread(() -> {
            if (!adapterReady) {
                adapterReady = true;
                // Items are read from a bundled JSON asset, and selection starts at position 0.
                List<BaseItem> data = AssetReader.readItems("filter_pic/filter_config.json");
                adapter = new CommonAdapter(FliterActivity.this, data);
                adapter.setSelectedPosition(0);
                adapter.setImageLoader((imageView, baseItem) -> {

                    // An empty local URL means no cached thumbnail exists. One is then rendered
                    // with the item's own filter at its default level. Otherwise the cached bitmap
                    // stored under that URL is shown.
                    if (baseItem.getLocalDelUrl().equals("")) {
                        GPUImageFilter filter = FilterFactory.create(((FilterItem) baseItem).getFilterType(), ((FilterItem) baseItem).getDefaultLevel());
                        // Each thumbnail re-fetches the source through getSourceBitmap and
                        // scales it before filtering.
                        teldaTecGPUPicImageView.getGPUImage().requestFilteredBitmap(BitmapIo.scale(getSourceBitmap(), 150, false), filter, new BitmapResultListener() {
                            @Override
                            public void onCaptureEnd() {

                            }

                            @Override
                            public void onBitmapResult(Bitmap bitmap) {
                                // The bitmap reaches the ImageView on the UI thread. It is also
                                // stored on the item through setLocalDelBitmap.
                                runOnUiThread(() -> {
                                    imageView.setImageBitmap(bitmap);
                                    baseItem.setLocalDelBitmap(bitmap);
                                });
                            }

                            @Override
                            public void onCaptureStart() {

                            }
                        });
                    }
                    else {
                        imageView.setImageBitmap(BitmapCache.getInstance().get(baseItem.getLocalDelUrl()));
                    }
                });
                mFilterListView.setAdapter(adapter);
            }
        }));

        // These listeners are attached right away, even though the list stays empty until the
        // surface-ready callback sets the adapter.
        mFilterListView.setItemSelectListener(this);
        CompareButtonHelper.hide(compare, 0);
        teldaTecGPUPicImageView.setCompareImage(compare, takePicUrl);
        filterSlider.setOnPositionChangeListener(this);
    }

    /**
     * With no URL (null or empty), the source is BitmapHolder's origin bitmap. Otherwise it is the
     * cache entry for the URL, and usingSavedPic is set as a side effect. Each thumbnail render
     * takes this path again and sets it to true once more.
     */
    private Bitmap getSourceBitmap() {
        Bitmap originBitmap;
        if (takePicUrl == null || takePicUrl.equals("")) {
            originBitmap = BitmapHolder.getOriginBitmap();
        }
        else {
            usingSavedPic = true;

            originBitmap = BitmapCache.getInstance().get(takePicUrl);
        }
        return originBitmap;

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

    @OnClick({R.id.close, R.id.complete, R.id.gpuimage})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                return;
            case R.id.complete:
                try {
                    logSelectedFilter();
                    if (usingSavedPic) {
                        String fliter = System.currentTimeMillis() + "fliter";
                        BitmapCache.getInstance().put(teldaTecGPUPicImageView.getBitmapWithFilterApplied(), fliter);
                        finishWithResult(fliter);
                    }
                    else {
                        BitmapHolder.saveBackground(teldaTecGPUPicImageView.getBitmapWithFilterApplied());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.gpuimage:
                filterSliderContainer.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Returns the key under result_url with RESULT_OK and passes the same key to setAnimPicUrl
     * before finishing.
     */
    public void finishWithResult(String s) {
        Intent intent = new Intent();
        intent.putExtra("result_url", s);
        setResult(RESULT_OK, intent);
        setAnimPicUrl(s);
        super.finish();
    }

    @Override
    public void showFilter(GPUImageFilter filter, FilterItem filterItem) {
        if (filter != null) {
            // The compare button is hidden for the "origin" thumb (no item) and when the type
            // equals AppConstants.noFilterType.
            if (filterItem == null || filterItem.getFilterType() == AppConstants.noFilterType) {
                CompareButtonHelper.hide(compare);
            }
            else {
                CompareButtonHelper.show(compare);
            }

            teldaTecGPUPicImageView.setFilter(filter);

            // The slider value is the item's default level times 100, so a level of 0.5 gives 50.
            // The origin choice resets it to 0.
            filterSlider.setProgressFromValue(filterItem == null ? 0 : filterItem.getDefaultLevel() * 100.0F, true);

        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onItemChanged(BaseItem item) {
        filterSliderContainer.setVisibility(View.GONE);
        filterPresenter.applyItem(item);
        if (item != null) {
            ToastHelper.showAt(mFilterListView,item.getName(),20,300L);
        }
    }

    @Override
    public void onItemClicked(BaseItem item) {
        if (item != null && item.isAdjustable()) {
            if (filterSliderContainer.isShown()) {
                filterSliderContainer.setVisibility(View.GONE);
            }
            else {
                filterSliderContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Renders the current picture through a fixed list of seventeen filter classes and writes each
     * result into the DCIM album directory, for example SepiaFilter.jpg. A failed write is printed
     * and the loop goes on to the next filter. The success toast is shown in every case.
     */
    public void saveFilterSamples() {
        List<GPUImageFilter> oldVersionFliters = new ArrayList<GPUImageFilter>();

        oldVersionFliters.add(new DuskFilter());
        oldVersionFliters.add(new NightFilter());
        oldVersionFliters.add(new SweetFilter());
        oldVersionFliters.add(new CoolFilter());
        oldVersionFliters.add(new FreshGreenFilter());
        oldVersionFliters.add(new HighContrastFilter());
        oldVersionFliters.add(new WarmFilter());
        oldVersionFliters.add(new RosyFilter());
        oldVersionFliters.add(new BrightFilter());
        oldVersionFliters.add(new BlackWhiteFilter());
        oldVersionFliters.add(new FilmFilter());
        oldVersionFliters.add(new VividFilter());
        oldVersionFliters.add(new FadedFilter());
        oldVersionFliters.add(new ColdGreyFilter());
        oldVersionFliters.add(new SepiaFilter());
        oldVersionFliters.add(new GoldenFilter());
        oldVersionFliters.add(new CrayonFilter());

        // Each filter's output is saved under its class name
        for (int i = 0; i < oldVersionFliters.size(); i++) {
            Bitmap bitmapWithFilter = teldaTecGPUPicImageView.getBitmapWithFilter(oldVersionFliters.get(i));
            String s = oldVersionFliters.get(i).getClass().getSimpleName() + ".jpg";
            try {
                BitmapIo.saveBitmap(this, bitmapWithFilter, AppConstants.getDcimAlbumDir() + File.separator + s);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ToastHelper.show("process success");
    }


    @Override
    public void onPositionChanged(View view, boolean fromUser, float x, float y, int lastValue, int newValue) {
        // The new value is forwarded, and the presenter applies it only for user drags. A
        // redraw is requested either way.
        filterPresenter.setIntensity(newValue, fromUser);
        teldaTecGPUPicImageView.requestRender();

    }

    /**
     * Pairs the adapter's selected item with the presenter's current filter for EditStatistics.
     * That filter is still null until applyItem has run.
     */
    private void logSelectedFilter() {
        FilterItem baseItem = ((FilterItem) adapter.getSelectedItem());

        GPUImageFilter filter = filterPresenter.getFilter();
        EditStatistics.getInstance().logFilterItem(filter, baseItem);


    }
}
