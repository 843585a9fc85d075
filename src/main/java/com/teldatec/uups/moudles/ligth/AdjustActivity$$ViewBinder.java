/*
 * Binds AdjustActivity's views for Butter Knife. bind looks up four required views by id and
 * assigns them to the activity's fields. It also attaches debounced click listeners to the
 * complete and close views, and both listeners call onViewClicked. unbind nulls the four fields
 * but leaves the click listeners on the views.
 */
package com.teldatec.uups.moudles.ligth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

// Generated code from Butter Knife. Do not modify!
public class AdjustActivity$$ViewBinder<T extends com.teldatec.uups.moudles.ligth.AdjustActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail with a message that names the field when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.sb_layout, "field 'stateButtonLayout'");
    target.stateButtonLayout = finder.castView(view, R.id.sb_layout, "field 'stateButtonLayout'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.pic_editview, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.pic_editview, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that follow too quickly after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) { 
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) { 
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here.
   */
  @Override public void unbind(T target) {
    target.seekBar = null;
    target.stateButtonLayout = null;
    target.compare = null;
    target.teldaTecGPUPicImageView = null;
  }
}
