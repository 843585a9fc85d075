/*
 * Fills the four view fields of a DownloadPicAdapter.PicHolder by resource id and clears them
 * again. bind looks up each id with findRequiredView, which fails with the quoted field name if
 * the view is absent, then casts it to the field's type. The ids here must match PicHolder's @Bind
 * annotations.
 */
package com.teldatec.uups.core.common.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teldatec.uups.R;

public class DownloadPicAdapter$PicHolder$$ViewBinder<T extends DownloadPicAdapter.PicHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.ivDownload = finder.castView(view, R.id.iv_download, "field 'ivDownload'");
    view = finder.findRequiredView(source, R.id.filter_root, "field 'filterRoot'");
    target.filterRoot = finder.castView(view, R.id.filter_root, "field 'filterRoot'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'circleBar'");
    target.circleBar = finder.castView(view, R.id.progressBar, "field 'circleBar'");
  }

  /**
   * Drops all four view references so the holder no longer points into the layout.
   */
  @Override public void unbind(T target) {
    target.ivContent = null;
    target.ivDownload = null;
    target.filterRoot = null;
    target.circleBar = null;
  }
}
