/*
 * Generated ButterKnife binder for ShareActivityInPicEdit, with the same ids and wiring as its
 * sibling. The image view goes into imageView, the five share buttons call onViewClicked, and the
 * retake and home buttons call onOpViewClicked, each through a debounced listener. unbind only
 * nulls the field.
 */
package com.teldatec.uups.moudles.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class ShareActivityInPicEdit$$ViewBinder<T extends ShareActivityInPicEdit> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted member name if the layout lacks this id, so layout
    // and activity ids must stay in step.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.lv_pyq, "method 'onViewClicked'");
    // Debouncing ignores a click that follows another debounced click too closely, which keeps a
    // double tap from starting two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_wechat, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_weibo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_qq_space, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Retake and home share one handler, which switches on the view id.
    view = finder.findRequiredView(source, R.id.takePic_agin, "method 'onOpViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_home_page, "method 'onOpViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners are left attached to the views; only the reference is cleared.
    target.imageView = null;
  }
}
