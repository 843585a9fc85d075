/*
 * Binds RegionActivity's two view fields and seven click handlers to views looked up by id in the
 * bound source, using ButterKnife's Finder. bind finds each required view, casts the two field
 * views to the declared field types, and gives each button a DebouncingOnClickListener that
 * forwards to one activity method. The draw and erase buttons both call onModeSelect with the
 * clicked view, so that handler tells them apart by id. unbind clears only the two fields and
 * leaves the listeners on the views.
 */
package com.teldatec.uups.moudles.region;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;

public class RegionActivity$$ViewBinder<T extends RegionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used in the error that ButterKnife raises when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.touchMask, "field 'touchMaskFrameLayout'");
    target.touchMaskFrameLayout = finder.castView(view, R.id.touchMask, "field 'touchMaskFrameLayout'");
    // The local view is reused for each lookup, because only the listener attached to each button
    // is kept.
    view = finder.findRequiredView(source, R.id.close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClose();
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'onOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onOK();
      }
    });
    // The clicked view is passed on here, unlike the other handlers, so that onModeSelect can
    // switch on its id.
    view = finder.findRequiredView(source, R.id.btn_draw, "method 'onModeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onModeSelect(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_earse, "method 'onModeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onModeSelect(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_backup, "method 'restoreOriginal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.restoreOriginal();
      }
    });
    view = finder.findRequiredView(source, R.id.undo, "method 'undo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.undo();
      }
    });
    view = finder.findRequiredView(source, R.id.redo, "method 'redo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.redo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.teldaTecGPUPicImageView = null;
    target.touchMaskFrameLayout = null;
  }
}
