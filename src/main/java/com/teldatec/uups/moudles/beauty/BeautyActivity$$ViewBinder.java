/*
 * Binds a BeautyActivity's picture view, filter list, compare button and slider to its fields by
 * resource id, and sends clicks on the save and close views to its onViewClicked handler, which
 * tells them apart by id. unbind clears only the four view fields and leaves the click listeners
 * in place.
 */
package com.teldatec.uups.moudles.beauty;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

public class BeautyActivity$$ViewBinder<T extends BeautyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view, or one of the wrong type, stops binding with an error naming the quoted
    // field.
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'mGPUImageView'");
    target.mGPUImageView = finder.castView(view, R.id.gpuimage, "field 'mGPUImageView'");
    view = finder.findRequiredView(source, R.id.filter_listView, "field 'mFilterListView'");
    target.mFilterListView = finder.castView(view, R.id.filter_listView, "field 'mFilterListView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.button_save, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mGPUImageView = null;
    target.mFilterListView = null;
    target.compare = null;
    target.slider = null;
  }
}
