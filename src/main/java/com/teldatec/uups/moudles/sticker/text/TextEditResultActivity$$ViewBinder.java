/*
 * Connects TextEditResultActivity to its layout. It looks up the preview image, the edit field and
 * the OK button into fields, sends OK clicks to onViewClicked, and clears the three fields in
 * unbind.
 */
package com.teldatec.uups.moudles.sticker.text;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class TextEditResultActivity$$ViewBinder<T extends TextEditResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from
    // activity_edit_txt.
    view = finder.findRequiredView(source, R.id.iv_txt, "field 'ivTxt'");
    target.ivTxt = finder.castView(view, R.id.iv_txt, "field 'ivTxt'");
    view = finder.findRequiredView(source, R.id.edit_txt, "field 'editTxt'");
    target.editTxt = finder.castView(view, R.id.edit_txt, "field 'editTxt'");
    view = finder.findRequiredView(source, R.id.txt_ok, "field 'txtOk' and method 'onViewClicked'");
    target.txtOk = finder.castView(view, R.id.txt_ok, "field 'txtOk'");
    // Clicks on the OK view are debounced and call the no-argument onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivTxt = null;
    target.editTxt = null;
    target.txtOk = null;
  }
}
