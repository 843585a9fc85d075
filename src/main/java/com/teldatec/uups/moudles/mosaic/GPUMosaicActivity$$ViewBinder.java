/*
 * Binds the mosaic activity's four view fields by resource id and routes clicks on seven buttons
 * to its handler methods through debouncing listeners. Each lookup is required, so a missing view
 * fails during bind with the quoted field or method description. unbind clears only the four
 * fields and leaves the click listeners in place.
 */
package com.teldatec.uups.moudles.mosaic;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.maskview.ShowDetailFrameLayoutForMask;
import com.teldatec.uups.widget.slider.CircleSlider;

public class GPUMosaicActivity$$ViewBinder<T extends GPUMosaicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // castView casts the found view to the target field's type; each of the four fields follows
    // the same pattern.
    target.teldaTecGPUPicImageView = finder.castView((View) finder.findRequiredView(source, R.id.gpuimage, "field 'teldaTecGPUPicImageView'"), R.id.gpuimage, "field 'teldaTecGPUPicImageView'");
    target.touchMaskFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.touchMask, "field 'touchMaskFrameLayout'"), R.id.touchMask, "field 'touchMaskFrameLayout'");
    target.circle_slider = finder.castView((View) finder.findRequiredView(source, R.id.circle_slider, "field 'circle_slider'"), R.id.circle_slider, "field 'circle_slider'");
    target.compare = finder.castView((View) finder.findRequiredView(source, R.id.compare, "field 'compare'"), R.id.compare, "field 'compare'");
    // One local is reused for every button, because each listener captures target and not the
    // view.
    View view;
    view = (View) finder.findRequiredView(source, R.id.close, "method 'onClose'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not run a handler such as onOK twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.complete, "method 'onOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOK();
      }
    });
    // Pen and erase share onModeSelect and pass the clicked view, so the activity tells them apart
    // by its id.
    view = (View) finder.findRequiredView(source, R.id.pen, "method 'onModeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeSelect(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.earse, "method 'onModeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeSelect(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.undo, "method 'undo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.undo();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.redo, "method 'redo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.redo();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.reset, "method 'reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the buttons keep their listeners and their reference to target.
    target.teldaTecGPUPicImageView = null;
    target.touchMaskFrameLayout = null;
    target.circle_slider = null;
    target.compare = null;
  }
}
