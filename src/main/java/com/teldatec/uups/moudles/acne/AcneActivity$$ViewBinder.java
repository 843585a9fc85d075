/*
 * Connects an AcneActivity to its layout. bind looks up each required view by id, casts it and
 * stores it in the matching package-visible field on the target. It then gives the undo, redo,
 * reset, complete and close views a debounced click listener that passes the clicked view to
 * onViewClicked. unbind clears the eight view fields again. The description strings passed to the
 * finder name the field or method that the error reports when a required view is missing from the
 * layout.
 */
package com.teldatec.uups.moudles.acne;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class AcneActivity$$ViewBinder<T extends AcneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // editTopBar is stored as a plain View, so unlike every other field it is assigned without
        // a castView step.
        View view = finder.findRequiredView(source, R.id.edit_topbar, "field 'editTopBar'");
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
        // All five buttons share one handler, which tells them apart by view id; the debouncing
        // listener makes a rapid second tap be ignored rather than run the action twice.
        view = finder.findRequiredView(source, R.id.undo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.redo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
