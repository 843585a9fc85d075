/*
 * Wires FliterActivity to its layout. bind finds each required view by id, casts it into the
 * matching activity field, and attaches debounced click listeners for the image, complete and
 * close views, all routed to onViewClicked. unbind clears the five field references.
 * findRequiredView raises an error naming the given description when an id is absent from the
 * layout.
 */
package com.teldatec.uups.moudles.filter;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.UUPSRecyclerView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

public class FliterActivity$$ViewBinder<T extends FliterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image view is both a field and a click target, so one lookup serves both purposes.
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView' and method 'onViewClicked'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.uups_recycler_view, "field 'mFilterListView'");
    target.mFilterListView = finder.castView(view, R.id.uups_recycler_view, "field 'mFilterListView'");
    // The slider container is stored as a plain View, so no cast step is needed.
    target.filterSliderContainer = finder.findRequiredView(source, R.id.fliter_slider_container, "field 'filterSliderContainer'");
    view = finder.findRequiredView(source, R.id.filter_slider, "field 'filterSlider'");
    target.filterSlider = finder.castView(view, R.id.filter_slider, "field 'filterSlider'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    // Complete and close are bound only for clicks. No field holds them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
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
    target.filterSliderContainer = null;
    target.filterSlider = null;
    target.compare = null;
  }
}
