/*
 * Test variant of the filter screen that reuses the activity_fliter layout. It shows
 * BitmapHolder's origin bitmap through a plain GPUImageFilter and attaches FilterTestPresenter's
 * adapter to a horizontal list. Each selection reaches showFilter, which only swaps the view's
 * filter, with no slider or compare-button logic. Save writes the filtered bitmap to
 * BitmapHolder's background and closes the screen.
 */
package com.teldatec.uups.moudles.filter_test;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.filter.FilterView;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.ImageSize;

public class FliterTestActivity extends BaseAppCompatActivity implements FilterView {


    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;
    @Bind(R.id.filter_listView)
    RecyclerView mFilterListView;
    @Bind(R.id.compare)
    ImageButton compare;
    FilterTestPresenter presenter;
    /**
     * Starts as the base filter, so the picture is drawn unfiltered until the first selection.
     */
    private GPUImageFilter filter = new GPUImageFilter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fliter;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter is created first because its constructor builds the adapter that is
        // attached to the list below.
        presenter = new FilterTestPresenter(this);

        Bitmap originBitmap = BitmapHolder.getOriginBitmap();
        // As on the main screen, the source size goes into ImageSize before the picture is handed
        // to the view.
        ImageSize.width = originBitmap.getWidth();
        ImageSize.height = originBitmap.getHeight();
        teldaTecGPUPicImageView.setImage(BitmapHolder.getOriginBitmap());
        teldaTecGPUPicImageView.setFilter(filter);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(lm);
        mFilterListView.setAdapter(presenter.getAdapter());
        teldaTecGPUPicImageView.setCompareImageButton(compare);
        // activity_fliter hides this button, which only this screen uses.
        findViewById(R.id.button_save).setVisibility(View.VISIBLE);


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


    @OnClick({R.id.close, R.id.button_save})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                return;
            // If saving throws, the exception is printed and the screen stays open.
            case R.id.button_save:
                try {
                    Bitmap bitmapWithFilterApplied = teldaTecGPUPicImageView.getBitmapWithFilterApplied();
                    BitmapHolder.saveBackground(bitmapWithFilterApplied);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }


    @Override
    public void showFilter(GPUImageFilter filter, FilterItem filterItem) {
        if(filter != null){
            teldaTecGPUPicImageView.setFilter(filter);
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
