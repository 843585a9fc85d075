/*
 * Wires StickerActivity's layout to its fields and click handler through ButterKnife. bind looks
 * up each required view by id and casts it into the four annotated fields. It also attaches
 * debounced listeners to reset, complete and close, and all three forward to the same
 * onViewClicked. unbind nulls the fields again.
 */
package com.teldatec.uups.moudles.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class StickerActivity$$ViewBinder<T extends StickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiView, "field 'multipleLayersView'");
    target.multipleLayersView = finder.castView(view, R.id.multiView, "field 'multipleLayersView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    // reset is both a bound field and a click target, so one lookup serves both roles.
    view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'onViewClicked'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // complete and close get no field, only a listener, which is why unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references after unbind keeps the activity's fields from pointing at views of a
    // torn-down layout.
    target.multipleLayersView = null;
    target.recyclerView = null;
    target.compare = null;
    target.reset = null;
  }
}
