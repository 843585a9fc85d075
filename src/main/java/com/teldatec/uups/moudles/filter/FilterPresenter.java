/*
 * Turns a chosen list item into a GPU filter, keeps it as the single current filter, and passes it
 * to the view through showFilter. Later slider changes adjust that same filter's level, and
 * getFilter exposes it for statistics. setIntensity has nothing to act on until applyItem has run
 * once.
 */
package com.teldatec.uups.moudles.filter;

import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import unnamed.FilterFactory;

public class FilterPresenter extends BasePresenter<FilterView> {

    private final BaseAppCompatActivity activity;
    private GPUImageFilter filter;

    public FilterPresenter(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A null item stands for the unfiltered choice and gets a plain GPUImageFilter. The view still
     * receives null as its item, which it reads as "no filter item".
     */
    public void applyItem(BaseItem baseItem) {
        if (baseItem != null) {
            filter = FilterFactory.create(((FilterItem) baseItem).getFilterType(), ((FilterItem) baseItem).getDefaultLevel());
        }
        else {
            filter = new GPUImageFilter();
        }
        view.showFilter(filter,(FilterItem) baseItem);
    }

    /**
     * The level changes only when the move comes from the user and a filter exists. Calls that
     * report fromUser as false leave the level as it is.
     */
    public void setIntensity(int value, boolean fromUser) {

        if (fromUser) {
            if (filter != null) {
                filter.setLevel(value);
            }
        }
    }
    public GPUImageFilter getFilter(){
        return filter;
    }



}
