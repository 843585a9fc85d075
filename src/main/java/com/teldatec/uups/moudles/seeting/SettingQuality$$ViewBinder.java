/*
 * Binds a SettingQuality to its layout. The three check-mark images become both fields and click
 * targets, and three rows get click listeners, so all six pass the clicked view to onViewClicked.
 * unbind clears only the image fields.
 */
package com.teldatec.uups.moudles.seeting;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class SettingQuality$$ViewBinder<T extends com.teldatec.uups.moudles.seeting.SettingQuality> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing cb_nomal is reported
    // against both of its uses.
    view = finder.findRequiredView(source, R.id.cb_nomal, "field 'cbNomal' and method 'onViewClicked'");
    target.cbNomal = finder.castView(view, R.id.cb_nomal, "field 'cbNomal'");
    // Set on the found view after castView has stored it; castView returns that same object typed
    // as ImageView, so the field and the click target are one view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_high, "field 'cbHigh' and method 'onViewClicked'");
    target.cbHigh = finder.castView(view, R.id.cb_high, "field 'cbHigh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_more_high, "field 'cbMoreHigh' and method 'onViewClicked'");
    target.cbMoreHigh = finder.castView(view, R.id.cb_more_high, "field 'cbMoreHigh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fv_ rows have no field; their listeners reach the same handler as the matching check
    // marks.
    view = finder.findRequiredView(source, R.id.fv_nomal, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_high, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_more_high, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cbNomal = null;
    target.cbHigh = null;
    target.cbMoreHigh = null;
  }
}
