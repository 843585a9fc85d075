/*
 * Connects the picker activity's seven view fields to their layout ids, and clears them again.
 * bind looks up each id with findRequiredView, which raises an error quoting the field description
 * when the view is missing. castView then converts the view to the field's declared type. unbind
 * nulls the same fields so the activity stops holding its views.
 */
package com.teldatec.uups.moudles.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.BlurLayout;

/**
 * The generic bound lets one binder serve PhotoPickerActivity or any subclass of it, writing
 * straight into its package-visible fields.
 */
public class PhotoPickerActivity$$ViewBinder<T extends PhotoPickerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo_gridview, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.photo_gridview, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.listview_floder, "field 'mFolderListView'");
        target.mFolderListView = finder.castView(view, R.id.listview_floder, "field 'mFolderListView'");
        view = finder.findRequiredView(source, R.id.lv_floder, "field 'lvFloder'");
        // lvFloder is declared as a plain View, so it is assigned without a cast.
        target.lvFloder = view;
        view = finder.findRequiredView(source, R.id.recyclerView_selBitmap, "field 'recyclerViewSelBmp'");
        target.recyclerViewSelBmp = finder.castView(view, R.id.recyclerView_selBitmap, "field 'recyclerViewSelBmp'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'folder_name'");
        target.folder_name = finder.castView(view, R.id.tv_title, "field 'folder_name'");
        view = finder.findRequiredView(source, R.id.tv_album, "field 'tvAlbum'");
        target.tvAlbum = finder.castView(view, R.id.tv_album, "field 'tvAlbum'");
        view = finder.findRequiredView(source, R.id.blurlayout, "field 'blurLayout'");
        target.blurLayout = finder.castView(view, R.id.blurlayout, "field 'blurLayout'");
    }

    @Override
    public void unbind(final T target) {
        // The fields are cleared in the same order they were bound. A new field has to be added in
        // both methods.
        target.mGridView = null;
        target.mFolderListView = null;
        target.lvFloder = null;
        target.recyclerViewSelBmp = null;
        target.folder_name = null;
        target.tvAlbum = null;
        target.blurLayout = null;
    }
}
