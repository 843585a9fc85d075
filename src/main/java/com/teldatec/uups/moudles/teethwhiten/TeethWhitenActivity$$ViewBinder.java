/*
 * Binds the teeth-whitening activity's views and click handlers from a source view tree. bind
 * looks up each id with findRequiredView, casts the view to the field's type and stores it on the
 * target. It then wires five buttons to the activity's handlers through debounced click listeners.
 * unbind clears the eight view fields but leaves the click listeners on the views.
 */
package com.teldatec.uups.moudles.teethwhiten;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class TeethWhitenActivity$$ViewBinder<T extends TeethWhitenActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // editTopBar is a plain View, so it needs no castView step; if an id is missing,
        // findRequiredView fails with the quoted field name in its message.
        view = finder.findRequiredView(source, R.id.edit_topbar, "field 'editTopBar'");
        target.editTopBar = view;
        view = finder.findRequiredView(source, R.id.teldatecGpuView, "field 'teldaTecGPUPicImageView'");
        target.teldaTecGPUPicImageView = finder.castView(view, R.id.teldatecGpuView, "field 'teldaTecGPUPicImageView'");
        view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
        target.slider = finder.castView(view, R.id.slider, "field 'slider'");
        view = finder.findRequiredView(source, R.id.circle_slider, "field 'circle_slider'");
        target.circle_slider = finder.castView(view, R.id.circle_slider, "field 'circle_slider'");
        view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
        target.compare = finder.castView(view, R.id.compare, "field 'compare'");
        view = finder.findRequiredView(source, R.id.maskView, "field 'touchMaskFrameLayout'");
        target.touchMaskFrameLayout = finder.castView(view, R.id.maskView, "field 'touchMaskFrameLayout'");
        view = finder.findRequiredView(source, R.id.btn_manual, "field 'btnManual'");
        target.btnManual = finder.castView(view, R.id.btn_manual, "field 'btnManual'");
        view = finder.findRequiredView(source, R.id.btn_auto, "field 'btnAuto'");
        target.btnAuto = finder.castView(view, R.id.btn_auto, "field 'btnAuto'");
        // Complete and close both go to onViewClicked, which tells them apart by the clicked
        // view's id.
        view = finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
        // The debouncing listener drops a repeat click that arrives before the first one's frame
        // has finished, so a double tap does not save or finish twice.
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
        // Undo, redo and reset ignore the clicked view and call their no-argument handlers.
        view = finder.findRequiredView(source, R.id.undo, "method 'undo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.undo();
            }
        });
        view = finder.findRequiredView(source, R.id.redo, "method 'redo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.redo();
            }
        });
        view = finder.findRequiredView(source, R.id.reset, "method 'reset'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reset();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the listeners bound above and the target's other state
        // are left as they are.
        target.editTopBar = null;
        target.teldaTecGPUPicImageView = null;
        target.slider = null;
        target.circle_slider = null;
        target.compare = null;
        target.touchMaskFrameLayout = null;
        target.btnManual = null;
        target.btnAuto = null;
    }
}
