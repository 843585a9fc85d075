/*
 * Wires RiseActivity's annotated views and its click handler once the layout is set. bind looks up
 * each id in the given source and stores six of the views in the activity's fields. It also
 * attaches a debouncing listener to five views, and all five forward to the single onViewClicked
 * method. unbind is the counterpart: it drops the six field references so the activity no longer
 * holds the views.
 */
package com.teldatec.uups.moudles.rise;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.slider.Slider;

/**
 * Binds the annotated fields and sends clicks on close, complete, btn_slimming, btn_rise and reset to
 * onViewClicked. Every id is looked up with findRequiredView, so a layout missing any of them
 * fails during bind.
 */
public class RiseActivity$$ViewBinder<T extends RiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView result is cast to the field's
    // declared type before it is assigned, and the string passed along names the field or method
    // in the error raised when the id is missing.
    View view;
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'gpuimage'");
    target.gpuimage = finder.castView(view, R.id.gpuimage, "field 'gpuimage'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled its posted re-enable, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onViewClicked'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.riseView, "field 'riseView'");
    target.riseView = finder.castView(view, R.id.riseView, "field 'riseView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    // btn_slimming, btn_rise and reset have no field, so their views are used only to attach
    // listeners and are not kept after bind.
    view = finder.findRequiredView(source, R.id.btn_slimming, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rise, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    // Only the six fields assigned in bind are cleared here; the click listeners stay on the
    // views.
    target.gpuimage = null;
    target.slider = null;
    target.close = null;
    target.complete = null;
    target.riseView = null;
    target.compare = null;
  }
}
