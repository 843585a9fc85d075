/*
 * Connects the views in PicEditActivity's layout to the activity's fields and sends their clicks
 * to its two handlers. bind looks up each view by resource id on the given source and stores six
 * of them in the target's fields. It then wires the tool and history buttons so that every tap
 * reaches onOptionButtonClick or onViewClicked with the tapped view. unbind clears the six fields
 * again, so bind has to run before the activity reads them.
 */
package com.teldatec.uups.moudles.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

public class PicEditActivity$$ViewBinder<T extends PicEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each assignment must be followed by its own
        // cast or listener before the next findRequiredView overwrites it.
        View view;
        // findRequiredView throws if the id is absent from the source, and the quoted text names
        // the field in that error. Any layout used with this activity must contain every id bound
        // here.
        view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
        // castView turns the found View into the field's declared type; a layout that uses a
        // different widget type for this id fails here, not later in the activity.
        target.compare = finder.castView(view, R.id.compare, "field 'compare'");
        view = finder.findRequiredView(source, R.id.pic_editview, "field 'teldaTecGPUPicImageView'");
        target.teldaTecGPUPicImageView = finder.castView(view, R.id.pic_editview, "field 'teldaTecGPUPicImageView'");
        // This view is both stored in a field and given a click listener, so the description names
        // the field and the handler.
        view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onOptionButtonClick'");
        target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
        // DebouncingOnClickListener drops rapid repeated taps, so one tap opens a single popup or
        // tool screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The tapped view is passed through unchanged; the handler dispatches on its id.
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_background, "field 'btnBackground' and method 'onOptionButtonClick'");
        target.btnBackground = finder.castView(view, R.id.btn_background, "field 'btnBackground'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_face_adjust, "field 'btnFaceAdjust' and method 'onOptionButtonClick'");
        target.btnFaceAdjust = finder.castView(view, R.id.btn_face_adjust, "field 'btnFaceAdjust'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        // The tool strip is stored so the activity can map button ids to positions and mark
        // history icons.
        view = finder.findRequiredView(source, R.id.sb_layout, "field 'picLinlayout'");
        target.picLinlayout = finder.castView(view, R.id.sb_layout, "field 'picLinlayout'");
        // undo, redo, reset, save and share have no field; only their clicks are routed, to
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.undo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.redo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_save, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_share, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // From here on, the tool buttons without a field are routed to onOptionButtonClick. They
        // open a tool screen directly instead of a popup.
        view = finder.findRequiredView(source, R.id.btn_beaulty, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_fliter, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_style, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rise, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_imi, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_txt, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_sticker, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_fast_beaulty, "method 'onOptionButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOptionButtonClick(clicked);
            }
        });
    }

    /**
     * Releases only the six field references. The click listeners set in bind remain on their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.compare = null;
        target.teldaTecGPUPicImageView = null;
        target.btnEdit = null;
        target.btnBackground = null;
        target.btnFaceAdjust = null;
        target.picLinlayout = null;
    }
}
