/*
 * Receives a filter to display together with its list item, which can be null.
 */
package com.teldatec.uups.moudles.filter;

import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.mvp.MvpView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface FilterView extends MvpView{
    void showFilter(GPUImageFilter filter, FilterItem filterListBean);
}
