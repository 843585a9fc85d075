/*
 * Connects FacePickerActivity to its layout: bind finds the GPU image view and the guide container
 * by id and stores them in the activity's fields, and unbind sets those fields back to null so the
 * activity no longer holds the views.
 */
package com.teldatec.uups.moudles.facepicker;

import android.view.View;

import butterknife.ButterKnife;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.guide.GuideContainer;

public class FacePickerActivity$$ViewBinder<T extends FacePickerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field, if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.gpuimage, "field \'teldaTecGPUPicImageView\'");
        target.teldaTecGPUPicImageView = finder.castView(view, R.id.gpuimage, "field \'teldaTecGPUPicImageView\'");
        view = finder.findRequiredView(source, R.id.guideContainer, "field \'guideContainer\'");
        target.guideContainer = finder.castView(view, R.id.guideContainer, "field \'guideContainer\'");
    }

    @Override
    public void unbind(T target) {
        target.teldaTecGPUPicImageView = null;
        target.guideContainer = null;
    }
}
