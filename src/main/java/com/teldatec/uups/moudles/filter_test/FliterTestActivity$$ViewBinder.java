/*
 * Wires FliterTestActivity's image view, list and compare button into its fields, and routes
 * debounced clicks on the save button and close view to onViewClicked. unbind clears the three
 * fields. Each id must exist in the layout, or findRequiredView raises an error naming the
 * description.
 */
package com.teldatec.uups.moudles.filter_test;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

public class FliterTestActivity$$ViewBinder<T extends FliterTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Unlike the main filter screen's binder, this image view gets no click listener.
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.filter_listView, "field 'mFilterListView'");
    target.mFilterListView = finder.castView(view, R.id.filter_listView, "field 'mFilterListView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    // Save and close have no fields, so only their listeners are set here.
    view = finder.findRequiredView(source, R.id.button_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.teldaTecGPUPicImageView = null;
    target.mFilterListView = null;
    target.compare = null;
  }
}
