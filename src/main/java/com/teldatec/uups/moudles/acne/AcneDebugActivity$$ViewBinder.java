/*
 * Binds the acne debug screen's layout views to the activity's fields and routes clicks from five
 * buttons to its onViewClicked. bind looks up each id with findRequiredView and casts it to the
 * field's type with castView. For undo, redo, reset, complete and close it installs a debouncing
 * listener that forwards the clicked view. unbind clears the seven view fields but leaves those
 * listeners on the views.
 */
package com.teldatec.uups.moudles.acne;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUScaleView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.slider.CircleSlider;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

public class AcneDebugActivity$$ViewBinder<T extends AcneDebugActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method being bound, and the
   * finder uses it in its failure message when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // editTopBar is a plain View field, so the found view is assigned directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.edit_topbar, "field 'editTopBar'");
    target.editTopBar = view;
    view = finder.findRequiredView(source, R.id.teldatecGpuView, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.teldatecGpuView, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.circle_slider, "field 'circle_slider'");
    target.circle_slider = finder.castView(view, R.id.circle_slider, "field 'circle_slider'");
    view = finder.findRequiredView(source, R.id.maskView, "field 'touchMaskFrameLayout'");
    target.touchMaskFrameLayout = finder.castView(view, R.id.maskView, "field 'touchMaskFrameLayout'");
    view = finder.findRequiredView(source, R.id.btn_manual, "field 'btnManual'");
    target.btnManual = finder.castView(view, R.id.btn_manual, "field 'btnManual'");
    view = finder.findRequiredView(source, R.id.btn_auto, "field 'btnAuto'");
    target.btnAuto = finder.castView(view, R.id.btn_auto, "field 'btnAuto'");
    // All five click targets share one handler that tells them apart by view id. The debouncing
    // base class drops rapid repeat taps before doClick runs.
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
    view = finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven field references are dropped; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.editTopBar = null;
    target.teldaTecGPUPicImageView = null;
    target.slider = null;
    target.circle_slider = null;
    target.touchMaskFrameLayout = null;
    target.btnManual = null;
    target.btnAuto = null;
  }
}
