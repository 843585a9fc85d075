/*
 * Binds the required viewPager field of BlurryActivitys by id on bind, throwing if the view is
 * missing or of the wrong type, and clears it on unbind.
 */
package com.teldatec.uups.moudles.segmentation;

import android.view.View;

import butterknife.ButterKnife;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.NoDragViewPager;

public class BlurryActivitys$$ViewBinder<T extends BlurryActivitys> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
  }
}
