/*
 * Binds a SettingLangauge to its layout. Each of the three check-mark images is stored in its
 * field and also gets a click listener, and each of the three rows gets a listener too, so all six
 * pass the clicked view to onViewClicked. unbind clears the three image fields only.
 */
package com.teldatec.uups.moudles.seeting;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class SettingLangauge$$ViewBinder<T extends com.teldatec.uups.moudles.seeting.SettingLangauge> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One View serves as both field and click target: it is cast and stored first, and then its
    // listener is set on the uncast reference, which is the same object.
    view = finder.findRequiredView(source, R.id.cb_nomal, "field 'cbNomal' and method 'onViewClicked'");
    target.cbNomal = finder.castView(view, R.id.cb_nomal, "field 'cbNomal'");
    // A tap on a check mark and a tap on its row both reach onViewClicked, which maps the cb_ and
    // fv_ ids of one option to the same language.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_chinese, "field 'cbChinese' and method 'onViewClicked'");
    target.cbChinese = finder.castView(view, R.id.cb_chinese, "field 'cbChinese'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_english, "field 'cbEnglish' and method 'onViewClicked'");
    target.cbEnglish = finder.castView(view, R.id.cb_english, "field 'cbEnglish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_auto, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_chinese, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_english, "method 'onViewClicked'");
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
    target.cbChinese = null;
    target.cbEnglish = null;
  }
}
