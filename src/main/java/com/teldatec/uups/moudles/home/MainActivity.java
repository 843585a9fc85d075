/*
 * Home screen that opens the camera, the album editor or the settings screen, and checks for app
 * updates. Album and camera taps first spin their icon and then ask for runtime permissions; only
 * on a full grant do they reset the icon, start the next screen and log a statistics event.
 * initViews calls checkForUpdate, which registers a listener with PgyUpdateManager, and onDestroy
 * unregisters it. An offered update whose version code equals the one saved under
 * IGNORE_VERSION_CODE_KEY is skipped, and that key is written when the user cancels the update
 * dialog.
 */
package com.teldatec.uups.moudles.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.UpdateInfo;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.camera.CameraActivity;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.seeting.SettingActivity;

import unnamed.CompareButtonHelper;
import unnamed.EditStatistics;
import unnamed.GsonHolder;
import unnamed.DebugLog;
import unnamed.SharedPrefsUtils;
import unnamed.ActivityNavigator;
import unnamed.UpdateDialog;

public class MainActivity extends BaseAppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Preference key shared by the update listener, which reads it, and the dialog's cancel
     * callback, which writes the declined version code.
     */
    private static final String IGNORE_VERSION_CODE_KEY = "ignore_version_code";
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.iv_album)
    ImageView ivAlbum;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @OnClick({R.id.btn_camera, R.id.btn_album, R.id.iv_seeting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_album:
                // The permission request runs only after the rotation helper calls back.
                // RxPermissions emits a single boolean that is true only when every listed
                // permission is granted, so a denial opens nothing.
                CompareButtonHelper.rotate(this.ivAlbum, 0.0F, 180.0F, () -> {
                    (new RxPermissions(this)).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}).subscribe(aBoolean -> {
                        if (aBoolean) {
                            CompareButtonHelper.resetRotation(this.ivAlbum, 700L);
                            ActivityNavigator.navigateTo(MainActivity.this, PicEditActivity.class);
                            trackAlbumEntry();
                        }
                    });
                });
                break;
            case R.id.btn_camera:
                CompareButtonHelper.rotate(this.ivCamera, 0.0F, 180.0F, () -> {
                    (new RxPermissions(this))
                            .request(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    CompareButtonHelper.resetRotation(this.ivCamera, 700L);
                                    Intent intent = new Intent(this, CameraActivity.class);
                                    // Passes open_no_return as true to CameraActivity. The camera
                                    // path also asks for the CAMERA permission, which the album
                                    // path does not request.
                                    intent.putExtra("open_no_return", true);
                                    this.startActivity(intent);
                                    trackCameraEntry();
                                }
                    });
                });
                break;
            case R.id.iv_seeting:
                this.startActivity(new Intent(this, SettingActivity.class));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkForUpdate();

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
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void checkForUpdate() {
        UpdateManagerListener listener = new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(String data) {

                DebugLog.logError(data);
                // 获得最新版本信息

                String ignoreCode = (String) SharedPrefsUtils.getPreference(IGNORE_VERSION_CODE_KEY, "");
                // The JSON payload is parsed into UpdateInfo. A version code equal to the stored
                // ignored one means the user already cancelled this version, so no dialog appears;
                // any other code shows the dialog.
                UpdateInfo info = GsonHolder.getGson().fromJson(data, UpdateInfo.class);
                if (info.getData().getVersionCode().equals(ignoreCode)) {
                    DebugLog.logError("app update is ignore");
                } else {
                    showUpdateDialog(info);
                }
            }

            @Override
            public void onNoUpdateAvailable() {
                // 没有更新是回调此方法

            }

        };
        PgyUpdateManager.register(this, AppConstants.getAppPackageName(), listener);
    }

    private void showUpdateDialog(UpdateInfo info) {
        final UpdateDialog dialog = new UpdateDialog(this, info);
        dialog.show();
        // The callback is attached right after show(). Only onCancel acts: it saves the dialog's
        // version code so that later checks skip that same version.
        dialog.setCallback(new UpdateDialog.Callback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                SharedPrefsUtils.putPreference(IGNORE_VERSION_CODE_KEY, dialog.getUpdateInfo().getData().getVersionCode());
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onProgress(int progress) {

            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in checkForUpdate.
        PgyUpdateManager.unregister();
    }

    private void onUpdateRequested(View v) {
        showUpdateDialog(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finishWithoutAnim() {
        super.finishWithoutAnim();
        // Sets the inherited trackPage flag after the base class has finished the activity without
        // animation.
        trackPage = true;
    }

    private void trackCameraEntry() {
        // Logged only after the camera permissions are granted and CameraActivity has been
        // started.
        EditStatistics.getInstance().logCamera();
    }

    private void trackAlbumEntry() {
        EditStatistics.getInstance().logAlbum();
    }
}
