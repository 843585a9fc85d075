/*
 * Binds the activity's view fields by id and wires the complete and close buttons to
 * onViewClicked. bind sets all four fields and both listeners. unbind only nulls the fields, and
 * the click listeners stay on their views. Each lookup is required, so a layout without one of
 * these ids fails inside bind, before the activity uses any field.
 */
package com.teldatec.uups.moudles.aborder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class AborderActivity$$ViewBinder<T extends AborderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        android.view.View view;
        // The description string names the field in the error raised when the id is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
        target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
        view = finder.findRequiredView(source, R.id.uups_recycler_view, "field 'aborderListView'");
        target.aborderListView = finder.castView(view, R.id.uups_recycler_view, "field 'aborderListView'");
        view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
        target.compare = finder.castView(view, R.id.compare, "field 'compare'");
        view = finder.findRequiredView(source, R.id.posterView, "field 'posterView'");
        target.posterView = finder.castView(view, R.id.posterView, "field 'posterView'");
        view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that arrives in the same burst as the one
        // before, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the two click listeners still hold the target.
        target.teldaTecGPUPicImageView = null;
        target.aborderListView = null;
        target.compare = null;
        target.posterView = null;
    }
}
