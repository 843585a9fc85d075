/*
 * Presents an available update from an UpdateInfo, showing its version name and release notes in a
 * centred dialog with a close button and an update button. Close reports onCancel to the callback
 * and dismisses. Update first requests the external storage permissions; once they are granted, it
 * dismisses, starts the download from the info's URL and reports onConfirm. Of the Callback
 * methods, only onCancel and onConfirm are called in this class.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pgyersdk.update.UpdateManagerListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.UpdateInfo;

/**
 * 更新：Dialog
 */
public class UpdateDialog implements View.OnClickListener {

    private static final String TAG = "UpdateDialog";

    /**
     * Optional; every call on it is null-checked, and each click reads the field at that moment,
     * so setCallback can be called any time before a button is pressed.
     */
    private Callback callback;
    private Activity activity;
    private Dialog dialog;
    private UpdateInfo updateInfo;

    public interface Callback {

        void onCancel();

        void onDismiss();


        void onProgress(int dialogCloseStatus);

        void onConfirm();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public UpdateDialog(Activity activity, UpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
        setupDialog();
    }

    public void setupDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.bdp_update_dialog, null);
        //初始化控件
        TextView newVersionText = (TextView) view.findViewById(R.id.txt_minor_tip);
        TextView updateLog = (TextView) view.findViewById(R.id.update_log);

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.btn_update).setOnClickListener(this);


        // 生成对话框的window
        dialog = new Dialog(activity, R.style.UpdateDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置点击外围不关闭
        dialog.setCanceledOnTouchOutside(false);

        //得到版本信息
        if (updateInfo != null) {
            // The text is filled only when updateInfo is non-null, and getData() is then used
            // without a check, so a non-null info needs non-null data. The two strings are format
            // templates that take the version name and the release notes.
            newVersionText.setText(String.format(activity.getString(R.string.update_txt), updateInfo.getData().getVersionName()));
            updateLog.setText(String.format(activity.getString(R.string.update_log), updateInfo.getData().getReleaseNote()));
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public void onClick(View v) {
        // Views other than the two buttons fall through with no action.
        switch (v.getId()) {
            case R.id.btn_update:
                startUpdate();
                break;
            case R.id.close:
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.dismiss();
                break;
        }
    }

    //执行升级
    private void startUpdate() {
        // The permission result arrives asynchronously; if it is refused, nothing happens and the
        // dialog stays open for another try.
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // 如果用户同意了权限
                        dialog.dismiss();
                        if (updateInfo != null) {
                            // The download starts only with a non-null updateInfo, but onConfirm
                            // is still reported without one.
                            UpdateManagerListener.startDownloadTask(activity, updateInfo.getData().getDownloadURL());
                        }
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
    }
}
