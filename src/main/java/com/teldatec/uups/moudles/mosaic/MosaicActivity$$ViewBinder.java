/*
 * Connects MosaicActivity's fields and click handling to the views in its inflated layout. bind
 * looks up each id through the Finder, casts the five widgets the activity keeps as fields and
 * stores them. It also attaches a debouncing click listener to seven views, and every one of them
 * forwards to the activity's single onViewClicked, which branches on the view id. unbind only
 * nulls the five stored fields, and the listeners stay on the views. bind must run before the
 * activity touches any of those fields.
 */
package com.teldatec.uups.moudles.mosaic;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.moudles.mosaic.maskview.MosaicView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

public class MosaicActivity$$ViewBinder<T extends MosaicActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the description string when the id is absent from the
        // layout, so a renamed id shows up at bind time rather than as a null field later.
        target.mosaicView = (MosaicView) finder.castView((View) finder.findRequiredView(source, R.id.maskView, "field 'mosaicView'"), R.id.maskView, "field 'mosaicView'");
        target.slider = (Slider) finder.castView((View) finder.findRequiredView(source, R.id.slider, "field 'slider'"), R.id.slider, "field 'slider'");
        // This view is both stored in a field and given a listener, so its description names both
        // the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.earse, "field 'earse' and method 'onViewClicked'");
        target.earse = (StateButton) finder.castView(view, R.id.earse, "field 'earse'");
        // DebouncingOnClickListener drops a click that arrives before the previous click has been
        // handled, so a quick double tap on pen or eraser reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pen, "field 'pen' and method 'onViewClicked'");
        target.pen = (StateButton) finder.castView(view, R.id.pen, "field 'pen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // compare is only stored, and no listener is attached to it here.
        target.compare = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.compare,
                "field 'compare'"), R.id.compare, "field 'compare'");



        // undo, redo, reset, complete and close need only a listener and no field, so each
        // looked-up view is neither cast nor kept.
        view = (View) finder.findRequiredView(source, R.id.undo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.redo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the five fields set in bind are cleared here.
        target.mosaicView = null;
        target.slider = null;
        target.earse = null;
        target.pen = null;
         target.compare = null;

    }
}
