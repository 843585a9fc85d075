/*
 * Lets the user pick one filter from a horizontal list read from an asset config, apply it to the
 * held origin picture and save the filtered result. Picking an item replaces the view's filter; if
 * the item is adjustable, the slider is shown and its 0 to 100 position drives that filter's level
 * through setFilterLevel. Saving cuts the filtered bitmap to the picture's rectangle and hands it
 * to BitmapHolder before closing.
 */
package com.teldatec.uups.moudles.beauty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

import unnamed.AssetReader;
import unnamed.FilterFactory;

public class BeautyActivity extends BaseAppCompatActivity implements CommonAdapter.SelectionListener {
    @Bind(R.id.gpuimage)
    TeldaTecGPUPicImageView mGPUImageView;
    @Bind(R.id.filter_listView)
    RecyclerView mFilterListView;
    @Bind(R.id.compare)
    ImageButton compare;
    @Bind(R.id.slider)
    Slider slider;

    /**
     * Holds the items from filter_config.json and reports selection changes back to this activity.
     */
    private CommonAdapter filterAdapter;

    @Override
    protected boolean useTranslucentStatus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beauty;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bitmap image = BitmapHolder.getOriginBitmap();

        mGPUImageView.setImage(image);

        //设置滤镜显示参数
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(layoutManager);

        filterAdapter = new CommonAdapter(BeautyActivity.this, AssetReader.readItems("filter_pic/filter_config.json"));
        filterAdapter.setSelectionListener(this);
        mFilterListView.setAdapter(filterAdapter);

        mGPUImageView.setCompareImageButton(compare);
        slider.setRange(0, 100, false);
        slider.setOnPositionChangeListener((View view, boolean fromUser, float absPositionRatio, float relativePositionRatio, int oldProgress, int newProgress) -> setFilterLevel((float) newProgress));
        // The slider stays hidden until an adjustable item is selected in onSelectionChanged.
        slider.setVisibility(View.INVISIBLE);
    }

    /**
     * Casts the level to int, dropping any fraction, then sets it on whatever filter the view
     * holds now and redraws; a slider at 62, for example, sets level 62.
     */
    public void setFilterLevel(float level) {
        mGPUImageView.getFilter().setLevel((int) level);
        mGPUImageView.requestRender();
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


    @OnClick({R.id.button_save, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_save:
                try {
                    // Only the picture's rectangle is kept from the filtered bitmap; if saving
                    // throws, the trace is printed and the activity stays open.
                    Bitmap bitmap = mGPUImageView.getBitmapWithFilterInRect(mGPUImageView.getBitmapRect());
                    BitmapHolder.saveBackground(bitmap);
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
    public void onItemClick(BaseItem itemData) {

    }

    @Override
    public void onSelectionChanged(BaseItem oldItemData, BaseItem newItemData) {
        // Every item is cast to FilterItem, and the new filter is built with that item's default
        // level.
        mGPUImageView.setFilter(FilterFactory.create(((FilterItem) newItemData).getFilterType(), ((FilterItem) newItemData).getDefaultLevel()));
        if (newItemData.isAdjustable()) {
            // The default level is multiplied by 100 onto the slider's 0 to 100 range, so a
            // default of 0.4 shows as 40.
            slider.setVisibility(View.VISIBLE);
            // The new filter is installed first, so the slider shows its default level and any
            // level it sends lands on the new filter.
            slider.setProgressFromValue(((FilterItem) newItemData).getDefaultLevel() * 100.0F, true);
        } else {
            slider.setVisibility(View.INVISIBLE);
        }
    }
}
