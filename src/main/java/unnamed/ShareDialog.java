/*
 * Shows a bottom sheet with five share targets, inflated from a layout the caller supplies; show()
 * stores the image path and share listener that the next click uses. A click loads the bitmap from
 * BitmapCache, stamps the watermark asset onto it and picks the share platform by the clicked
 * view's id. It then hands the image to ShareHelper and dismisses the dialog. The layout must
 * contain all five target ids, because their click listeners are set without null checks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teldatec.uups.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享dialog
 */
public class ShareDialog implements View.OnClickListener {
    private static final String TAG = "ShareDialog";

    private Activity activity;
    private View view;
    private Dialog dialog;
    private int layoutResID;

    private String imagePath;
    private UMShareListener shareListener;

    public ShareDialog(Activity activity, int layoutResID) {
        this.activity = activity;
        this.layoutResID = layoutResID;
        build();
    }

    public ShareDialog build() {

        // Inflated from layoutResID, so each screen can supply its own layout as long as it has
        // the five ids.
        view = LayoutInflater.from(activity).inflate(layoutResID, null);
        LinearLayout shareWechat = (LinearLayout) view.findViewById(R.id.lv_wechat);
        LinearLayout sharePyq = (LinearLayout) view.findViewById(R.id.lv_pyq);
        LinearLayout shareWeibo = (LinearLayout) view.findViewById(R.id.lv_weibo);
        LinearLayout shareQq = (LinearLayout) view.findViewById(R.id.lv_qq);
        LinearLayout shareQzone = (LinearLayout) view.findViewById(R.id.lv_qq_space);

        sharePyq.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQq.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        dialog = new Dialog(activity, R.style.ShareDialog);
        dialog.setCanceledOnTouchOutside(true);// 设置点击外围解散
        dialog.setCancelable(true);// 设置可以被dismiss
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        // The sheet is anchored to the bottom and spans the full width, with its height wrapping
        // the content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show(String shareImagePath, UMShareListener shareListener) {
        this.imagePath = shareImagePath;
        this.shareListener = shareListener;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public View getView() {
        return view;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(View v) {

        // Uses the path given to the latest show(); if the cached bitmap is missing or recycled,
        // the click does nothing and the dialog stays open.
        Bitmap bitmap1 = BitmapCache.getInstance().get(imagePath);
        if (bitmap1 == null || bitmap1.isRecycled()) {
            return;
        }
        // The watermark asset is loaded and composited again on every click.
        Bitmap photoBitmap = BitmapIo.addWatermark(bitmap1, AssetUtil.loadAssetBitmap(v.getContext(), "watermark/watermark.png", false), false);
        UMImage image = new UMImage(activity, photoBitmap);
        // QQ is the fallback for any view id not listed in the switch.
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        switch (v.getId()) {
            case R.id.lv_wechat:
                //微信好友
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.lv_pyq:
                //微信朋友圈
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.lv_weibo:
                //新浪微博
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.lv_qq:
                //QQ好友
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.lv_qq_space:
                //QQ空间
                platform = SHARE_MEDIA.QZONE;
                break;
        }
        ShareHelper.shareToPlatform(activity, image, platform, shareListener);
        // The dialog is dismissed as soon as the share is handed to ShareHelper.
        dismiss();
    }
}
