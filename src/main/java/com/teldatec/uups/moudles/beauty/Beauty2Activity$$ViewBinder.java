/*
 * Binds the views of a Beauty2Activity into its fields by resource id, and sends clicks on the
 * complete and close views to its one onViewClicked handler. bind needs the inflated layout as its
 * source, and unbind clears the view fields again.
 */
package com.teldatec.uups.moudles.beauty;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

public class Beauty2Activity$$ViewBinder<T extends Beauty2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and cast to the field's type; the quoted text names the
    // field in the error raised if the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.seekBar_mopi, "field 'seekBarMopi'");
    target.seekBarMopi = finder.castView(view, R.id.seekBar_mopi, "field 'seekBarMopi'");
    view = finder.findRequiredView(source, R.id.seekBar_meibai, "field 'seekBarMeibai'");
    target.seekBarMeibai = finder.castView(view, R.id.seekBar_meibai, "field 'seekBarMeibai'");
    view = finder.findRequiredView(source, R.id.seekBar_hongrun, "field 'seekBarHongrun'");
    target.seekBarHongrun = finder.castView(view, R.id.seekBar_hongrun, "field 'seekBarHongrun'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.pic_editview, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.pic_editview, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the click listeners stay attached to their views.
    target.seekBarMopi = null;
    target.seekBarMeibai = null;
    target.seekBarHongrun = null;
    target.compare = null;
    target.teldaTecGPUPicImageView = null;
  }
}
