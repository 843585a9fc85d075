/*
 * Runs the camera screen: it shows a GPU-rendered preview and turns taps, swipes, toggles and
 * slider moves into calls on a CameraPresenter. As the CameraView, it also receives calls back
 * from the presenter for eye hints, countdowns, capture state and the captured picture list.
 * `initViews` builds the presenter from the bound preview view, so it relies on the view fields
 * already being set, and every later handler relies on that presenter existing. Persistent toggles
 * are read from and written to AppSettings, and the `update*Button` methods mirror them onto the
 * buttons. Tapping the newest thumbnail opens EasyEditActivity with the picture list and takes an
 * edited list back.
 */
package com.teldatec.uups.moudles.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.pic.PicInfo;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.FilterItem;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.common.adapter.CommonAdapter;
import com.teldatec.uups.moudles.easyedit.EasyEditActivity;
import com.teldatec.uups.widget.UUPSRecyclerView;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssetReader;
import unnamed.AssetUtil;
import unnamed.BitmapCache;
import unnamed.DebugLog;
import unnamed.ToastHelper;

public class CameraActivity extends BaseAppCompatActivity implements CameraView, UUPSRecyclerView.ItemSelectListener, Slider.OnPositionChangeListener {

    /**
     * Intent key under which `onClickDisPlayImage` passes the presenter's parcelable PicInfo list
     * to the editor.
     */
    public static final String EXTRA_PIC_URL = "pic_url";

    @Bind(R.id.surfaceView)
    TeldaTecGPUPicImageView teldaTecGPUPicImageView;

    @Bind(R.id.btn_beauty)
    ImageView btnBeauty;
    @Bind(R.id.btn_filter)
    ImageView btnFilter;
    @Bind(R.id.button_capture)
    ImageView captureBtn;

    @Bind(R.id.beauty_control_layout)
    LinearLayout layoutBeautyControl;
    @Bind(R.id.filter_control_layout)
    LinearLayout layoutFilterControl;

    @Bind(R.id.uups_recycler_view)
    UUPSRecyclerView mFilterListView;

    @Bind(R.id.bottom_bar)
    View bottomBar;

    @Bind(R.id.img_switch_camera)
    ImageView imgSwitchCamera;

    @Bind(R.id.sw_blink)
    Switch swBlink;

    @Bind(R.id.lv_setting_more)
    View settingLv;

    @Bind(R.id.time)
    StateButton time;

    @Bind(R.id.touch_takepic)
    StateButton touchTakePic;

    @Bind(R.id.flash)
    StateButton flash;

    @Bind(R.id.slimming_face)
    StateButton slimmingFace;

    @Bind(R.id.big_eye)
    StateButton bigEye;
    @Bind(R.id.rv_anim1)
    RelativeLayout lv_animFilter;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.iv_eye_hint)
    View eyeHint;

    @Bind(R.id.beatuy_slider)
    Slider beautySlider;

    @Bind(R.id.fliter_slider_container)
    View filterSliderContainer;

    @Bind(R.id.filter_slider)
    Slider filterSlider;

    @Bind(R.id.iv_pic_display)
    ImageView ivDisplay;

    @Bind(R.id.tv_allpic)
    TextView allPic;

    @Bind(R.id.fv_pic_display)
    View disPlayPicLay;

    /**
     * Presenter created in `initViews` and used by every handler and lifecycle callback. Any of
     * them running before `initViews` would find it null.
     */
    private CameraPresenter cameraController;
    /**
     * Adapter over the filter items loaded from the asset config. The preview's swipe gestures
     * move its selection, which in turn reaches `onItemChanged`.
     */
    private CommonAdapter filterAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cameraController = new CameraPresenter(this, teldaTecGPUPicImageView);

        filterAdapter = new CommonAdapter(this, AssetReader.readItems("filter_pic/filter_config.json"));
        filterAdapter.setFirstLayoutRes(R.layout.item_adpter_uups_origin_camera);
        mFilterListView.setAdapter(filterAdapter);
        mFilterListView.setItemSelectListener(this);
        mFilterListView.setOriginalThumbImageName(getString(R.string.origin_image));
        mFilterListView.setOriginalThumbImage(AssetUtil.loadAssetBitmap(getBaseContext(), "filter_pic/filter_icon.png", true));

        // Swiping left selects the next filter and swiping right the previous one. A single tap
        // shoots only when touch-to-shoot is on and the settings list is already hidden, and every
        // tap then hides that list. So with the list open, the first tap only closes it and a
        // second tap shoots.
        teldaTecGPUPicImageView.setOnFingerMoveListener(new TeldaTecGPUPicImageView.OnFingerMoveListener() {
            @Override
            public void onSwipeLeft() {
                filterAdapter.selectNext();
            }

            @Override
            public void onSwipeRight() {
                filterAdapter.selectPrevious();
            }

            @Override
            public void onSingleTap() {
                if (AppSettings.isTouchTakePic() && settingLv.getVisibility() == View.GONE) {
                    cameraController.takePicture(AppSettings.getCameraDelay());
                }
                settingLv.setVisibility(View.GONE);
            }
        });

        // On finger down, both panel buttons are deselected and both control panels hidden.
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // the finger-move gestures above, still receives it.
        teldaTecGPUPicImageView.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                btnFilter.setSelected(false);
                btnBeauty.setSelected(false);
                layoutBeautyControl.setVisibility(View.GONE);
                layoutFilterControl.setVisibility(View.GONE);
            }
            return false;
        });

        // Shows the stored blink-to-shoot setting, which the presenter starts from.
        swBlink.setChecked(AppSettings.isBlink());
        // Later flips of the switch are forwarded to the presenter.
        swBlink.setOnCheckedChangeListener((buttonView, isChecked) -> cameraController.setBlinkEnabled(isChecked));
        beautySlider.setOnPositionChangeListener(this);
        beautySlider.setProgressFromValue(50f, false);
        // The slider is placed at 50 and the presenter is given the same level of 50 directly, so
        // the preview's beauty level matches the slider from the start.
        cameraController.setBeautyLevel(50, true);

        filterSlider.setOnPositionChangeListener(this);
        // Brings every toggle button in line with AppSettings. This also pushes the stored
        // slimming and big-eye flags into the presenter.
        updateAllButtons();
    }

    private void updateAllButtons() {
        updateFlashButton();
        updateTimeButton();
        updateSlimmingFaceButton();
        updateBigEyeButton();
        updateTakePicButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void showEyeHint() {
        eyeHint.setVisibility(View.VISIBLE);
        // The hint stays visible for 3000 ms. Each call posts its own hide.
        eyeHint.postDelayed(() -> eyeHint.setVisibility(View.GONE), 3000);
    }


    @Override
    public void showCameraOpened(boolean opened) {
        imgSwitchCamera.setVisibility(View.GONE);
    }

    @Override
    public void showCapturing(boolean capturing) {
        // Flash only applies to a camera that is not front-facing. It is switched on for a
        // capture under way and off once it is taken.
        if (AppSettings.isFlash()) {
            boolean isFrontCamera = cameraController.getCameraManager().cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (!isFrontCamera) {
                if (capturing) {
                    cameraController.getCameraManager().turnOnFlash();
                } else {
                    cameraController.getCameraManager().turnOffFlash();
                }
            }
        }
    }

    @Override
    public void showPicList(List<PicInfo> cameraPictureResultList) {
        // An empty list hides the thumbnail panel. Otherwise the count is shown and the first
        // entry's cached bitmap becomes the thumbnail, looked up by its `delWbUrl`.
        disPlayPicLay.setVisibility(cameraPictureResultList.size() > 0 ? View.VISIBLE : View.GONE);
        allPic.setText(cameraPictureResultList.size() + "");
        if (cameraPictureResultList.size()> 0) {
            Bitmap bitmap = BitmapCache.getInstance().get(cameraPictureResultList.get(0).delWbUrl);
            ivDisplay.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showCountdown(int countdown) {
        if (tv_time.getVisibility() == View.GONE) {
            tv_time.setVisibility(View.VISIBLE);
        }
        tv_time.setText(countdown + "");
        // For a countdown of 3, 2, 1, the number stays visible and is hidden one second after "1"
        // is shown.
        if (countdown <= 1) {
            tv_time.postDelayed(() -> tv_time.setVisibility(View.GONE), 1000);
        }
    }


    /**
     * Beauty and filter act as mutually exclusive toggles: selecting one clears the other, and
     * tapping a selected one clears it. For example, with beauty selected, a filter tap selects
     * filter and clears beauty, and the last two lines then hide the beauty panel and show the
     * filter panel. Every id except `setting_more` also closes the settings list.
     */
    @OnClick({R.id.btn_beauty, R.id.btn_filter, R.id.img_switch_camera, R.id.setting_more, R.id.button_capture})
    public void onFunctionBtnClick(View v) {
        boolean isHideSettingMenu = true;
        switch (v.getId()) {
            case R.id.btn_filter:
                if(!btnFilter.isSelected()) {
                    btnFilter.setSelected(true);
                    btnBeauty.setSelected(false);
                } else {
                    btnFilter.setSelected(false);
                }
                break;
            case R.id.btn_beauty:
                if(!btnBeauty.isSelected()) {
                    btnBeauty.setSelected(true);
                    btnFilter.setSelected(false);
                } else {
                    btnBeauty.setSelected(false);
                }
                break;
            case R.id.img_switch_camera:
                cameraController.getCameraManager().switchCamera();
                // The flash button is refreshed after a switch because it is hidden and deselected
                // whenever the front camera is active.
                onCameraSwitched();
                break;
            case R.id.setting_more:
                int visibility = settingLv.getVisibility();
                settingLv.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);

                // Keeps the toggle just applied from being undone by the close step below.
                isHideSettingMenu = false;
                break;
            case R.id.button_capture:
                DebugLog.logError("jdoe", "按下拍照按钮");
                // Passes the stored delay index to the presenter for this capture.
                cameraController.takePicture(AppSettings.getCameraDelay());
                break;
        }
        if (isHideSettingMenu) {
            settingLv.setVisibility(View.GONE);
        }

        layoutBeautyControl.setVisibility(btnBeauty.isSelected() ? View.VISIBLE : View.GONE);
        layoutFilterControl.setVisibility(btnFilter.isSelected() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.time, R.id.touch_takepic, R.id.flash, R.id.slimming_face, R.id.big_eye})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                // Moves the delay index up by one; `updateTimeButton` turns the new index into an
                // icon and a selected state.
                AppSettings.setCameraDelay(AppSettings.getCameraDelay() + 1);
                updateTimeButton();
                break;
            case R.id.touch_takepic:
                AppSettings.setTouchTakePic(!AppSettings.isTouchTakePic());
                updateTakePicButton();
                break;
            case R.id.flash:
                boolean isFrontCamera = cameraController.getCameraManager().cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                // On the front camera the flash setting is left unchanged. Its button is hidden
                // there anyway.
                if (!isFrontCamera) {
                    AppSettings.setFlash(!AppSettings.isFlash());
                    updateFlashButton();
                }
                break;
            case R.id.slimming_face:
                // Each face-effect toggle flips its stored flag and then refreshes, and that
                // refresh also hands the flag to the presenter.
                AppSettings.setSmiler(!AppSettings.isSmiler());
                updateSlimmingFaceButton();
                break;
            case R.id.big_eye:
                AppSettings.setBigEye(!AppSettings.isBigEye());
                updateBigEyeButton();
                break;

        }
    }

    @OnClick(R.id.iv_pic_display)
    void onClickDisPlayImage(View view) {
        Intent intent = new Intent();
        intent.setClass(this, EasyEditActivity.class);
        // Request code 100 must match the check in onActivityResult.
        intent.putParcelableArrayListExtra(EXTRA_PIC_URL, cameraController.getPicList());
        startActivityForResult(intent, 100);
    }

    private void onCameraSwitched() {
        updateFlashButton();
    }


    @Override
    public void onError(Throwable error) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is resumed and paused together with the activity, after the base class has
        // handled the lifecycle change.
        cameraController.resumeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraController.pauseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources once the activity is gone.
        cameraController.destroy();
    }

    private void setWindowBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    @Override
    public void onItemChanged(BaseItem item) {
        filterSliderContainer.setVisibility(View.GONE);
        cameraController.setFilter(item);
        // Hides the slider container first, then applies the filter and moves its slider to the
        // item's default level scaled by 100, so a default of 0.6 puts it at 60. The cast assumes
        // every item in the list is a FilterItem.
        filterSlider.setProgressFromValue(((FilterItem)item).getDefaultLevel() * 100, true);

        ToastHelper.showAt(bottomBar, item.getName(), 20, 300);
    }

    @Override
    public void onItemClicked(BaseItem item) {
        // Null items and items that are not adjustable leave the slider container as it is.
        // Adjustable items toggle it open or shut.
        if (item != null && item.isAdjustable()) {
            if (filterSliderContainer.isShown()) {
                filterSliderContainer.setVisibility(View.GONE);
            } else {
                filterSliderContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flash is shown only on a camera that is not front-facing, and it is selected only when the
     * setting is on and that camera is active. For example, with flash on, switching to the front
     * camera hides and deselects the button but keeps the setting, so switching back selects it
     * again.
     */
    private void updateFlashButton() {
        boolean isFrontCamera = cameraController.getCameraManager().cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (isFrontCamera) {
            flash.setVisibility(View.GONE);
        } else {
            flash.setVisibility(View.VISIBLE);
        }

        boolean isFlash = AppSettings.isFlash();
        if (!isFlash) {
            flash.setSelected(false);
        } else {
            flash.setSelected(!isFrontCamera);
        }

    }

    private void updateTimeButton() {
        Drawable drawable;
        int time = AppSettings.getCameraDelay();
        // Stored indexes 0 to 3 each pick a timer icon, and any other value falls back to the
        // first icon. The button is selected whenever the index is not 0.
        switch (time) {
            case 0:
                drawable = getResources().getDrawable(R.mipmap.camera_time_0);
                break;
            case 1:
                drawable = getResources().getDrawable(R.mipmap.camera_time_3);
                break;
            case 2:
                drawable = getResources().getDrawable(R.mipmap.camera_time_5);
                break;
            case 3:
                drawable = getResources().getDrawable(R.mipmap.camera_time_10);
                break;
            default:
                drawable = getResources().getDrawable(R.mipmap.camera_time_0);
                break;
        }
        // A drawable given to `setCompoundDrawables` must have bounds set, or it is not drawn.
        // Here the bounds are set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.time.setCompoundDrawables(null, drawable, null, null);
        if(time == 0) {
            this.time.setSelected(false);
        } else {
            this.time.setSelected(true);
        }

    }

    private void updateBigEyeButton() {
        bigEye.setSelected(AppSettings.isBigEye());
        // Besides the button state, the presenter gets the flag, so the effect takes effect in the
        // preview and not just on screen.
        cameraController.setBigEye(AppSettings.isBigEye());
    }

    private void updateSlimmingFaceButton() {
        slimmingFace.setSelected(AppSettings.isSmiler());
        cameraController.setSlimmingFace(AppSettings.isSmiler());
    }

    private void updateTakePicButton() {
        touchTakePic.setSelected(AppSettings.isTouchTakePic());
    }

    @Override
    public void onPositionChanged(View view, boolean fromUser, float oldPercent, float percent, int which, int newPosition) {
        // Routes a slider move by its source view, handing the new integer position and the
        // from-user flag to the matching presenter level.
        if(view == beautySlider) {
            cameraController.setBeautyLevel(newPosition, fromUser);
        } else if(view == filterSlider) {
            cameraController.setFilterLevel(newPosition, fromUser);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the editor's request code 100 with an OK result. The returned list, read
        // under the key the editor uses, replaces the presenter's picture list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ArrayList<PicInfo> pics = data.getParcelableArrayListExtra("key_result_pic_list");
            cameraController.setPicList(pics);
        }
    }
}
