/*
 * Wires the views of the inflated eye-pouch layout into the activity's fields and click handling
 * through ButterKnife's Finder. bind looks up each required view by id, casts it to the field's
 * type and stores it. It then gives the undo, redo, reset, complete and close views each a
 * debouncing listener that forwards the click to onViewClicked, which tells them apart by id.
 * unbind clears only the eight stored fields; the click listeners stay on their views.
 */
package com.teldatec.uups.moudles.eyepouch;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.slider.CircleSlider;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

public class EyePouchActivity$$ViewBinder<T extends EyePouchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // member in the error ButterKnife raises.
    view = finder.findRequiredView(source, R.id.edit_topbar, "field 'editTopBar'");
    // editTopBar is declared as a plain View, so a direct cast is enough here and castView's type
    // check is not needed.
    target.editTopBar = (View) view;
    view = finder.findRequiredView(source, R.id.teldatecGpuView, "field 'teldaTecGPUPicImageView'");
    // castView checks the found view against the field's declared type, so a layout that puts
    // another widget class at this id fails during binding rather than later.
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.teldatecGpuView, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.circle_slider, "field 'circle_slider'");
    target.circle_slider = finder.castView(view, R.id.circle_slider, "field 'circle_slider'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.maskView, "field 'touchMaskFrameLayout'");
    target.touchMaskFrameLayout = finder.castView(view, R.id.maskView, "field 'touchMaskFrameLayout'");
    view = finder.findRequiredView(source, R.id.btn_manual, "field 'btnManual'");
    target.btnManual = finder.castView(view, R.id.btn_manual, "field 'btnManual'");
    view = finder.findRequiredView(source, R.id.btn_auto, "field 'btnAuto'");
    target.btnAuto = finder.castView(view, R.id.btn_auto, "field 'btnAuto'");
    view = finder.findRequiredView(source, R.id.undo, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {

        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.redo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Listeners set in bind are not removed here and keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.editTopBar = null;
    target.teldaTecGPUPicImageView = null;
    target.slider = null;
    target.circle_slider = null;
    target.compare = null;
    target.touchMaskFrameLayout = null;
    target.btnManual = null;
    target.btnAuto = null;
  }
}
