/*
 * Wires ShapingActivity to its layout. bind finds each view by id, casts it to the field's type
 * and stores it. It also attaches click listeners to the save, close, undo, redo and reset
 * buttons, and all of them forward to onViewClicked, which tells them apart by view id. unbind
 * clears the stored view fields so the activity stops referencing them.
 */
package com.teldatec.uups.moudles.facereshaping;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.moudles.facereshaping.dragpoint.DragPointView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayout;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

public class ShapingActivity$$ViewBinder<T extends ShapingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the layout lacks the id, so
        // every view bound here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.gpuimage, "field \'teldaTecGPUPicImageView\'");
        target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field \'teldaTecGPUPicImageView\'");
        view = finder.findRequiredView(source, R.id.dragPointView, "field \'dragPointView\'");
        target.dragPointView = finder.castView(view, R.id.dragPointView, "field \'dragPointView\'");
        view = finder.findRequiredView(source, R.id.showDetailView, "field \'showDetailFrameLayout\'");
        target.showDetailFrameLayout = finder.castView(view, R.id.showDetailView, "field \'showDetailFrameLayout\'");
        // The slider field is bound from R.id.seekBar, not from an id named after the field.
        view = finder.findRequiredView(source, R.id.seekBar, "field \'slider\'");
        target.slider = finder.castView(view, R.id.seekBar, "field \'slider\'");
        view = finder.findRequiredView(source, R.id.edit_topbar, "field \'editTopBar\'");
        // No cast is needed because the field is a plain View, so the found view is stored as is.
        target.editTopBar = view;
        view = finder.findRequiredView(source, R.id.compare, "field \'compare\'");
        target.compare = finder.castView(view, R.id.compare, "field \'compare\'");
        view = finder.findRequiredView(source, R.id.feature_face, "field \'featureFace\'");
        target.featureFace = finder.castView(view, R.id.feature_face, "field \'featureFace\'");
        view = finder.findRequiredView(source, R.id.feature_eyebrow, "field \'featureEyeBrow\'");
        target.featureEyeBrow = finder.castView(view, R.id.feature_eyebrow, "field \'featureEyeBrow\'");
        view = finder.findRequiredView(source, R.id.feature_eye, "field \'featureEye\'");
        target.featureEye = finder.castView(view, R.id.feature_eye, "field \'featureEye\'");
        view = finder.findRequiredView(source, R.id.feature_nose, "field \'featureNose\'");
        target.featureNose = finder.castView(view, R.id.feature_nose, "field \'featureNose\'");
        view = finder.findRequiredView(source, R.id.feature_mouth, "field \'featureMouth\'");
        target.featureMouth = finder.castView(view, R.id.feature_mouth, "field \'featureMouth\'");
        view = finder.findRequiredView(source, R.id.bottom_tab_bar, "field \'bottomTabBar\'");
        target.bottomTabBar = finder.castView(view, R.id.bottom_tab_bar, "field \'bottomTabBar\'");
        // These five buttons only get listeners and no field holds them, which is why unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.button_save, "method \'onViewClicked\'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
        // double tap on save does not run it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Close: onViewClicked finishes the activity.
        view = finder.findRequiredView(source, R.id.close, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Undo: onViewClicked forwards it to the presenter.
        view = finder.findRequiredView(source, R.id.undo, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Redo: onViewClicked forwards it to the presenter.
        view = finder.findRequiredView(source, R.id.redo, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Reset: onViewClicked asks the presenter to reset the drag points.
        view = finder.findRequiredView(source, R.id.reset, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Only the twelve fields set in bind are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.teldaTecGPUPicImageView = null;
        target.dragPointView = null;
        target.showDetailFrameLayout = null;
        target.slider = null;
        target.editTopBar = null;
        target.compare = null;
        target.featureFace = null;
        target.featureEyeBrow = null;
        target.featureEye = null;
        target.featureNose = null;
        target.featureMouth = null;
        target.bottomTabBar = null;
    }
}
