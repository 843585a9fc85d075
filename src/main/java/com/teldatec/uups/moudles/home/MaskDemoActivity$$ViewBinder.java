/*
 * Looks up the GPU view, the touch-mask layout and the slider for MaskDemoActivity and casts each
 * into its field; unbind clears those fields. findRequiredView fails with the quoted description
 * if an id is missing from the layout. No click handlers are bound here.
 */
package com.teldatec.uups.moudles.home;

import android.view.View;

import butterknife.ButterKnife;

import com.teldatec.uups.R;

public class MaskDemoActivity$$ViewBinder<T extends MaskDemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source
  ) {
    View view;
    view = finder.findRequiredView(source, R.id.teldatecGpuView, "field 'teldatecGpuView'");
    target.teldatecGpuView = finder.castView(view, R.id.teldatecGpuView, "field 'teldatecGpuView'");
    view = finder.findRequiredView(source, R.id.touchMask, "field 'touchMaskFrameLayout'");
    target.touchMaskFrameLayout = finder.castView(view, R.id.touchMask, "field 'touchMaskFrameLayout'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
  }

  @Override public void unbind(T target) {
    target.teldatecGpuView = null;
    target.touchMaskFrameLayout = null;
    target.slider = null;
  }
}
