/*
 * Owns the filter list adapter for the test screen, filled from the same JSON asset as the main
 * filter screen. Each selection change becomes a filter built by FilterFactory at the new item's
 * default level, and that filter is passed to the view through showFilter. Item clicks do nothing.
 * The adapter exists as soon as the presenter is built, so the activity only attaches what
 * getAdapter returns.
 */
package com.teldatec.uups.moudles.filter_test;

import android.support.v7.widget.RecyclerView;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.filter.FilterView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.AssetReader;
import unnamed.FilterFactory;

public class FilterTestPresenter extends BasePresenter<FilterView> {

    private final BaseAppCompatActivity activity;
    private com.teldatec.uups.core.common.adapter.CommonAdapter adapter;

    public FilterTestPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        this.adapter = new com.teldatec.uups.core.common.adapter.CommonAdapter(this.activity, AssetReader.readItems("filter_pic/filter_config.json"));
        this.adapter.setSelectionListener(new com.teldatec.uups.core.common.adapter.CommonAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(BaseItem oldItem, BaseItem newItem) {
                // Only the new item is used, with no null branch, so every selection yields a
                // factory-built filter.
                GPUImageFilter filter = FilterFactory.create(((FilterItem) newItem).getFilterType(), ((FilterItem) newItem).getDefaultLevel());
                view.showFilter(filter,(FilterItem) newItem);
            }

            @Override
            public void onItemClick(BaseItem item) {

            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

}
