/*
 * Binds a SettingActivity to its layout. bind finds two text labels and six switches by id and
 * stores them in the activity's fields, then gives four rows a debounced click listener that
 * passes the clicked view to onViewClicked. unbind nulls all eight fields so the activity drops
 * those views, but the row listeners are not removed.
 */
package com.teldatec.uups.moudles.seeting;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class SettingActivity$$ViewBinder<T extends com.teldatec.uups.moudles.seeting.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, and each field assignment reads it straight after its own
    // findRequiredView, so each lookup and cast must stay together in this order.
    View view;
    view = finder.findRequiredView(source, R.id.tv_langauge, "field 'tvLangauge'");
    // castView converts the found View to the field's declared type, TextView here and Switch for
    // the sw_ fields; a layout element of another type makes the cast fail and binding stops.
    target.tvLangauge = finder.castView(view, R.id.tv_langauge, "field 'tvLangauge'");
    view = finder.findRequiredView(source, R.id.tv_pic_quality, "field 'tvPicQuality'");
    target.tvPicQuality = finder.castView(view, R.id.tv_pic_quality, "field 'tvPicQuality'");
    view = finder.findRequiredView(source, R.id.sw_blink, "field 'swBlink'");
    target.swBlink = finder.castView(view, R.id.sw_blink, "field 'swBlink'");
    view = finder.findRequiredView(source, R.id.sw_water_mask, "field 'swWaterMask'");
    target.swWaterMask = finder.castView(view, R.id.sw_water_mask, "field 'swWaterMask'");
    view = finder.findRequiredView(source, R.id.sw_debug, "field 'swDebug'");
    target.swDebug = finder.castView(view, R.id.sw_debug, "field 'swDebug'");
    view = finder.findRequiredView(source, R.id.sw_style_local, "field 'swStyleLocal'");
    target.swStyleLocal = finder.castView(view, R.id.sw_style_local, "field 'swStyleLocal'");
    view = finder.findRequiredView(source, R.id.sw_acne_algorithm_optimization, "field 'swAcneAlgorithmOptimization'");
    target.swAcneAlgorithmOptimization = finder.castView(view, R.id.sw_acne_algorithm_optimization, "field 'swAcneAlgorithmOptimization'");
    view = finder.findRequiredView(source, R.id.sw_acne_debug_ui, "field 'swAcneDebugUI'");
    target.swAcneDebugUI = finder.castView(view, R.id.sw_acne_debug_ui, "field 'swAcneDebugUI'");
    view = finder.findRequiredView(source, R.id.fv_langauge, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap on a row starts its screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_pic_quality, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.acne_threshold_adjust, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the source views keep their click listeners, and those
    // listeners still reference target.
    target.tvLangauge = null;
    target.tvPicQuality = null;
    target.swBlink = null;
    target.swWaterMask = null;
    target.swDebug = null;
    target.swStyleLocal = null;
    target.swAcneAlgorithmOptimization = null;
    target.swAcneDebugUI = null;
  }
}
