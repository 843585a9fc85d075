/*
 * Shows the picture whose BitmapCache key arrives in the SHARE_PIC_URL_KEY extra. The user can
 * share a watermarked copy through Umeng to one of five platforms, or leave for the camera or the
 * home screen. The generated binder fills imageView and routes clicks. initViews reads the key and
 * shows the cached bitmap, and each share click fetches it from the cache again. Umeng reports
 * results through shareListener, and onDestroy releases the Umeng instance for this activity.
 */
package com.teldatec.uups.moudles.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.moudles.camera.CameraActivity;
import com.teldatec.uups.moudles.home.MainActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCache;
import unnamed.AssetUtil;
import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.ShareHelper;
import unnamed.ToastHelper;
import unnamed.EditStatistics;

public class ShareActivityInEasyEdit extends BaseAppCompatActivity {


    public static final String SHARE_PIC_URL_KEY = "share_pic_url";
    private static final String TAG = "ShareActivityInPicEdit";


    /**
     * Cache key read once in initViews and reused for every share click.
     */
    private String picUrl;

    /**
     * Only a successful share gives the user feedback, as a toast; start, error and cancel are
     * only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            DebugLog.logDebug(TAG, "share onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DebugLog.logDebug(TAG, "share onResult");
            ToastHelper.show(getString(R.string.share_succeed));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DebugLog.logDebug(TAG, t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DebugLog.logDebug(TAG, "share onCancel");
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_easy_edit_;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.share));
        List<View> otherViews = new ArrayList<>();
        otherViews.add(findView(R.id.edit_topbar));
        otherViews.add(findView(R.id.sb_layout));
        // The top bar and bottom bar are passed with the image to the base class's layout-time
        // animation.
        animateFromViewOnLayout(imageView, otherViews);
        picUrl = getIntent().getStringExtra(SHARE_PIC_URL_KEY);
        imageView.setImage(BitmapCache.getInstance().get(picUrl));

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
        return false;
    }

    @Bind(R.id.image)
    TeldaTecGPUPicImageView imageView;


    @OnClick({R.id.lv_wechat, R.id.lv_qq, R.id.lv_qq_space, R.id.lv_weibo, R.id.lv_pyq})
    public void onViewClicked(View view) {
        // Fetched again on each click; a missing or recycled bitmap ends the click silently, with
        // nothing shared.
        Bitmap bitmap = BitmapCache.getInstance().get(picUrl);

        if (null == bitmap || bitmap.isRecycled()) return;
        // The watermark asset is loaded on each click and drawn onto the bitmap before it is
        // wrapped for sharing.
        Bitmap watermark = AssetUtil.loadAssetBitmap(getBaseContext(), "watermark/watermark.png", false);
        bitmap = BitmapIo.addWatermark(bitmap, watermark, false);
        UMImage shareMedia = new UMImage(this, bitmap);
        // QQ is the fallback; each share button id maps to its own platform below.
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        switch (view.getId()) {
            case R.id.lv_wechat:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.lv_qq:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.lv_qq_space:
                platform = SHARE_MEDIA.QZONE;
                break;
            case R.id.lv_weibo:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.lv_pyq:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                break;
        }
        ShareHelper.shareToPlatform(ShareActivityInEasyEdit.this, shareMedia, platform, shareListener);
    }

    @OnClick({R.id.takePic_agin, R.id.back_home_page})
    public void onOpViewClicked(View view) {
        switch (view.getId()) {
            case R.id.takePic_agin:
                // Retaking opens the camera, closes this screen and records a camera statistic.
                startActivity(new Intent(this, CameraActivity.class));
                finishImmediately();
                logCamera();
                break;
            case R.id.back_home_page:
                startActivity(new Intent(this, MainActivity.class));
                finishImmediately();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share resources tied to this activity.
        UMShareAPI.get(this).release();
    }


    private void logCamera() {
        EditStatistics.getInstance().logCamera();
    }

}
