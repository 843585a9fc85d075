/*
 * Binds RoundBlurryFragment's layout. bind stores the image view, slider, round selection view and
 * compare button in the target's fields. It routes the close, complete, auto and manual buttons to
 * onViewClicked through debouncing listeners. Every lookup is required, so a missing id or a view
 * of another type makes bind throw. unbind nulls only the four fields.
 */
package com.teldatec.uups.moudles.segmentation;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

public class RoundBlurryFragment$$ViewBinder<T extends RoundBlurryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.roundBlurryview, "field 'roundBlurryView'");
    target.roundBlurryView = finder.castView(view, R.id.roundBlurryview, "field 'roundBlurryView'");
    // The compare field is bound to the compare_auto id, the same id the automatic fragment uses
    // for its compare button.
    view = finder.findRequiredView(source, R.id.compare_auto, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare_auto, "field 'compare'");
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This layout carries both tab buttons as well, and onViewClicked switches the pager page for
    // them.
    view = finder.findRequiredView(source, R.id.btn_auto, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hand, "method 'onViewClicked'");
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
    target.slider = null;
    target.roundBlurryView = null;
    target.compare = null;
  }
}
