/*
 * Binds ReplaceBgActivity's layout. bind stores the image view, background list and compare button
 * in the target's fields, throwing on a missing or mistyped view. It routes the album, complete
 * and close buttons to the single onViewClicked handler through debouncing listeners. unbind
 * clears only the three fields and leaves the click listeners on their views.
 */
package com.teldatec.uups.moudles.segmentation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

public class ReplaceBgActivity$$ViewBinder<T extends ReplaceBgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type, so changing a widget's
    // type in the layout without changing the field makes bind throw.
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mFilterListView'");
    target.mFilterListView = finder.castView(view, R.id.recycler_view, "field 'mFilterListView'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    // The album button shares the handler with the other buttons; onViewClicked tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.background_album, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.teldaTecGPUPicImageView = null;
    target.mFilterListView = null;
    target.compare = null;
  }
}
