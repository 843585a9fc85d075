/*
 * Wires the camera screen's views to a CameraActivity: `bind` looks up each view by resource id in
 * `source`, casts it to the field's type and stores it on `target`. For clickable views it also
 * attaches a listener that forwards the click to one of three handlers on the target. `bind` must
 * run before the target touches any of these fields, and `unbind` later clears the same fields.
 * The listeners are Butter Knife debouncing listeners, so a burst of rapid clicks reaches the
 * handler once rather than repeatedly.
 */
package com.teldatec.uups.moudles.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldatec.uups.R;

// Generated code from Butter Knife. Do not modify!
public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each `findRequiredView` throws if its id is missing from `source`. The quoted description only
   * goes into that error message, so a layout lacking any one of these ids fails the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The preview surface id is stored in the GPU image view field. `castView` throws if the view
    // in the layout is not of the field's type.
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'teldaTecGPUPicImageView'");
    target.teldaTecGPUPicImageView = finder.castView(view, R.id.surfaceView, "field 'teldaTecGPUPicImageView'");
    view = finder.findRequiredView(source, R.id.btn_beauty, "field 'btnBeauty' and method 'onFunctionBtnClick'");
    target.btnBeauty = finder.castView(view, R.id.btn_beauty, "field 'btnBeauty'");
    // The beauty, filter, capture and camera-switch buttons all share one handler,
    // `onFunctionBtnClick`. That handler branches on the clicked view's id, so it relies on these
    // ids matching its switch cases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onFunctionBtnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onFunctionBtnClick'");
    target.btnFilter = finder.castView(view, R.id.btn_filter, "field 'btnFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onFunctionBtnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.button_capture, "field 'captureBtn' and method 'onFunctionBtnClick'");
    target.captureBtn = finder.castView(view, R.id.button_capture, "field 'captureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onFunctionBtnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.beauty_control_layout, "field 'layoutBeautyControl'");
    target.layoutBeautyControl = finder.castView(view, R.id.beauty_control_layout, "field 'layoutBeautyControl'");
    view = finder.findRequiredView(source, R.id.filter_control_layout, "field 'layoutFilterControl'");
    target.layoutFilterControl = finder.castView(view, R.id.filter_control_layout, "field 'layoutFilterControl'");
    view = finder.findRequiredView(source, R.id.uups_recycler_view, "field 'mFilterListView'");
    target.mFilterListView = finder.castView(view, R.id.uups_recycler_view, "field 'mFilterListView'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    // The field is declared as a plain `View`, so the found view is assigned without a cast.
    target.bottomBar = view;
    view = finder.findRequiredView(source, R.id.img_switch_camera, "field 'imgSwitchCamera' and method 'onFunctionBtnClick'");
    target.imgSwitchCamera = finder.castView(view, R.id.img_switch_camera, "field 'imgSwitchCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onFunctionBtnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sw_blink, "field 'swBlink'");
    target.swBlink = finder.castView(view, R.id.sw_blink, "field 'swBlink'");
    view = finder.findRequiredView(source, R.id.lv_setting_more, "field 'settingLv'");
    target.settingLv = view;
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'onClick'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // The timer, touch-shoot, flash, slimming and big-eye buttons go to the second handler,
    // `onClick`, not `onFunctionBtnClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.touch_takepic, "field 'touchTakePic' and method 'onClick'");
    target.touchTakePic = finder.castView(view, R.id.touch_takepic, "field 'touchTakePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.flash, "field 'flash' and method 'onClick'");
    target.flash = finder.castView(view, R.id.flash, "field 'flash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.slimming_face, "field 'slimmingFace' and method 'onClick'");
    target.slimmingFace = finder.castView(view, R.id.slimming_face, "field 'slimmingFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.big_eye, "field 'bigEye' and method 'onClick'");
    target.bigEye = finder.castView(view, R.id.big_eye, "field 'bigEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_anim1, "field 'lv_animFilter'");
    target.lv_animFilter = finder.castView(view, R.id.rv_anim1, "field 'lv_animFilter'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_eye_hint, "field 'eyeHint'");
    target.eyeHint = view;
    view = finder.findRequiredView(source, R.id.beatuy_slider, "field 'beautySlider'");
    target.beautySlider = finder.castView(view, R.id.beatuy_slider, "field 'beautySlider'");
    view = finder.findRequiredView(source, R.id.fliter_slider_container, "field 'filterSliderContainer'");
    target.filterSliderContainer = view;
    view = finder.findRequiredView(source, R.id.filter_slider, "field 'filterSlider'");
    target.filterSlider = finder.castView(view, R.id.filter_slider, "field 'filterSlider'");
    // The picture thumbnail is both stored and routed to its own handler, which opens the editor.
    view = finder.findRequiredView(source, R.id.iv_pic_display, "field 'ivDisplay' and method 'onClickDisPlayImage'");
    target.ivDisplay = finder.castView(view, R.id.iv_pic_display, "field 'ivDisplay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickDisPlayImage(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fv_pic_display, "field 'disPlayPicLay'");
    target.disPlayPicLay = view;
    view = finder.findRequiredView(source, R.id.tv_allpic, "field 'allPic'");
    target.allPic = finder.castView(view, R.id.tv_allpic, "field 'allPic'");
    // The settings toggle is looked up only to attach a listener. The view is not kept on the
    // target, which is why `unbind` has no matching line for it.
    view = finder.findRequiredView(source, R.id.setting_more, "method 'onFunctionBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onFunctionBtnClick(clicked);
      }
    });
  }

  /**
   * Nulls every field that `bind` assigned, so the activity stops holding references to its views.
   * The click listeners set in `bind` are not touched here.
   */
  @Override public void unbind(T target) {
    target.teldaTecGPUPicImageView = null;
    target.btnBeauty = null;
    target.btnFilter = null;
    target.captureBtn = null;
    target.layoutBeautyControl = null;
    target.layoutFilterControl = null;
    target.mFilterListView = null;
    target.bottomBar = null;
    target.imgSwitchCamera = null;
    target.swBlink = null;
    target.settingLv = null;
    target.time = null;
    target.touchTakePic = null;
    target.flash = null;
    target.slimmingFace = null;
    target.bigEye = null;
    target.lv_animFilter = null;
    target.tv_time = null;
    target.eyeHint = null;
    target.beautySlider = null;
    target.filterSliderContainer = null;
    target.filterSlider = null;
    target.ivDisplay = null;
    target.disPlayPicLay = null;
    target.allPic = null;
  }
}
