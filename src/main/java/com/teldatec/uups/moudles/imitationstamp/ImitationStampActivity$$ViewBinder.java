/*
 * ButterKnife binder for ImitationStampActivity. bind fetches five required views and casts them
 * into the activity's fields. It then gives five buttons debounced click listeners that all call
 * target.onViewClicked, where the view id decides the action. unbind nulls the five fields, while
 * the click listeners stay attached to their views.
 */
package com.teldatec.uups.moudles.imitationstamp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class ImitationStampActivity$$ViewBinder<T extends ImitationStampActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source
  ) {
    View view;
    // Field names differ from the ids; for example, id gpuimage fills teldaTecGPUPicImageView. The
    // quoted description is what findRequiredView or castView reports when the id is missing or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.imitationView, "field 'imitationMaskView'");
    target.imitationMaskView = finder.castView(view, R.id.imitationView, "field 'imitationMaskView'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.filter_listView, "field 'mFilterListView'");
    target.mFilterListView = finder.castView(view, R.id.filter_listView, "field 'mFilterListView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards the clicked
    // view, so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // complete, copy, undo and redo use the same forwarding as close.
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.undo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.teldaTecGPUPicImageView = null;
    target.imitationMaskView = null;
    target.slider = null;
    target.mFilterListView = null;
    target.compare = null;
  }
}
