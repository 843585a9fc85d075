/*
 * Opens the screens reached from the easy-edit page and tracks a share in progress. Each launcher
 * records the picture URL with setAnimPicUrl and starts the target from a view or rectangle as the
 * transition origin. Sharing takes two steps. showShareDialog remembers the URL and shows a dialog
 * whose listener sets shareStarted when a share begins. completeShare, which EasyEditActivity
 * calls on every resume, then opens the share screen once and clears the flag.
 */
package com.teldatec.uups.moudles.easyedit;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.filter.FliterActivity;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.share.ShareActivityInEasyEdit;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.DebugLog;
import unnamed.RectUtils;
import unnamed.ShareDialog;
import unnamed.ToastHelper;

public class EasyEditPresenter extends BasePresenter<EasyEditView> {
    private final View animFrom;
    private final BaseAppCompatActivity activity;
    private ShareDialog shareDialog;
    private String sharePicUrl;
    //分享开始后为true，界面恢复时据此跳转分享页
    private boolean shareStarted;

    public EasyEditPresenter(BaseAppCompatActivity activity, View animFrom) {
        super(activity);
        this.animFrom = animFrom;
        this.activity = activity;
    }

    public void showShareDialog(String takePicUrl) {
        // The dialog is created on first use and reused for later shares.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity, R.layout.share_dialog);
        }
        // Kept because completeShare runs later, after the share app returns, and needs the same
        // URL.
        sharePicUrl = takePicUrl;
        shareDialog.show(takePicUrl, shareListener);
    }

    //跳转shareActivityInEasyEdit
    public void completeShare(RectF cropRect) {
        // With no share started, a resume does nothing, so ordinary returns to the page never open
        // the share screen.
        if (shareStarted) {
            Intent intent = new Intent(activity, ShareActivityInEasyEdit.class);
            intent.putExtra("share_pic_url", sharePicUrl);
            // The share screen enters from the shared picture, as the other screens opened here do.
            activity.setAnimPicUrl(sharePicUrl);
            // A non-null crop rectangle, turned by RectUtils.transform, is the animation origin;
            // EasyEditActivity passes null, so it starts from animFrom.
            if (cropRect != null) {
                activity.startActivityFromRect(RectUtils.transform(cropRect), intent);
            } else {
                activity.startActivityFromView(animFrom, intent);
            }

            // Cleared after the launch so the next resume does not open a second share screen.
            shareStarted = false;
        }
    }

    //跳转PicEditActivity
    public void openPicEdit(String path, String imageUrl) {
        Intent intent = new Intent(activity, PicEditActivity.class);

        // When the original path differs from the edited URL, both go along, the original as
        // camera_origin_url; when they are equal, only take_pic_url is sent.
        if (!path.equals(imageUrl)) {
            intent.putExtra("camera_origin_url", path);
            intent.putExtra("take_pic_url", imageUrl);
        } else {
            intent.putExtra("take_pic_url", imageUrl);
        }

        activity.setAnimPicUrl(imageUrl);
        activity.startActivityFromView(animFrom, intent);
    }

    //跳转到滤镜View
    public void openFilter(String imageUrl, int requestCode) {

        Intent intent = new Intent(activity, FliterActivity.class);
        intent.putExtra("take_pic_url", imageUrl);
        activity.setAnimPicUrl(imageUrl);
        // The caller picks the request code; EasyEditActivity passes 200 so the filtered picture
        // reaches its onActivityResult.
        activity.startActivityFromViewForResult(animFrom, intent, requestCode);
    }

    //EasyEdit的UM分享监听对象
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            DebugLog.logError("RiseFilter", "onStart");

            // Only onStart sets the flag; result, error and cancel just log or show a toast, so
            // once a share has started the share screen opens on the next resume whatever the
            // outcome.
            shareStarted = true;

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DebugLog.logError("RiseFilter", "onResult");
            ToastHelper.show(activity.getString(R.string.share_succeed));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DebugLog.logError("RiseFilter", "onError");
            ToastHelper.show(t.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DebugLog.logError("RiseFilter", "onCancel");

        }
    };
}
