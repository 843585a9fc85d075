/*
 * Wires the fast-beauty layout's views into the activity's fields and sends clicks on the close
 * and complete buttons to its onViewClicked handler. bind must run after the layout is inflated.
 * Each lookup is required, so a missing id fails during binding, and the error carries the given
 * field description. unbind clears the seven view fields; the click listeners set in bind stay on
 * their views.
 */
package com.teldatec.uups.moudles.fastbeauty;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class FastBeautyActivity$$ViewBinder<T extends FastBeautyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.sb_layout, "field 'sbLayout'");
    target.sbLayout = finder.castView(view, R.id.sb_layout, "field 'sbLayout'");
    view = finder.findRequiredView(source, R.id.slider_filter, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider_filter, "field 'slider'");
    view = finder.findRequiredView(source, R.id.slider_beauty, "field 'sliderBeauty'");
    target.sliderBeauty = finder.castView(view, R.id.slider_beauty, "field 'sliderBeauty'");
    view = finder.findRequiredView(source, R.id.slider_beauty_shape, "field 'sliderBeautyShape'");
    target.sliderBeautyShape = finder.castView(view, R.id.slider_beauty_shape, "field 'sliderBeautyShape'");
    view = finder.findRequiredView(source, R.id.lv_beauty, "field 'beautyViews'");
    // beautyViews is declared as a plain View, so it is stored without a cast.
    target.beautyViews = view;
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on, so a
    // quick double tap on complete does not run the save twice.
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
    // Only fields are cleared here; nothing removes the listeners attached in bind.
    target.teldaTecGPUPicImageView = null;
    target.compare = null;
    target.sbLayout = null;
    target.slider = null;
    target.sliderBeauty = null;
    target.sliderBeautyShape = null;
    target.beautyViews = null;
  }
}
