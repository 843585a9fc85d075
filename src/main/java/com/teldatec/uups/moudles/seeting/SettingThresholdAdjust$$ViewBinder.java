/*
 * Binds a SettingThresholdAdjust to its layout. Four text inputs are found and stored in the
 * activity's fields, and the reset label gets a debounced listener that calls reset. unbind clears
 * the four inputs.
 */
package com.teldatec.uups.moudles.seeting;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class SettingThresholdAdjust$$ViewBinder<T extends com.teldatec.uups.moudles.seeting.SettingThresholdAdjust> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_segmentation, "field 'etSegmentation'");
    target.etSegmentation = finder.castView(view, R.id.et_segmentation, "field 'etSegmentation'");
    view = finder.findRequiredView(source, R.id.et_bg_replace, "field 'etBgReplace'");
    target.etBgReplace = finder.castView(view, R.id.et_bg_replace, "field 'etBgReplace'");
    view = finder.findRequiredView(source, R.id.et_acne_detect, "field 'etAcneDetect'");
    target.etAcneDetect = finder.castView(view, R.id.et_acne_detect, "field 'etAcneDetect'");
    view = finder.findRequiredView(source, R.id.et_fast_beauty, "field 'etFastBeauty'");
    target.etFastBeauty = finder.castView(view, R.id.et_fast_beauty, "field 'etFastBeauty'");
    // The listener discards v because reset takes no parameter.
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the inputs; the reset label keeps its
    // listener.
    target.etSegmentation = null;
    target.etBgReplace = null;
    target.etAcneDetect = null;
    target.etFastBeauty = null;
  }
}
