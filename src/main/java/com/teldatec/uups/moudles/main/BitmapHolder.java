/*
 * Presenter for the picture-edit screen. It keeps bitmaps in the shared BitmapCache under
 * time-stamped string keys and passes only those keys to the activity and view. The constructor
 * fills the static history and activity fields, so it must run before the static accessors.
 * Through those accessors other screens, such as the mosaic editor, read the current bitmap and
 * hand a result back with saveBackground. The loading methods clear history and reset initialUrl
 * before showing an image. Masks come from local segmentation or from the remote segmenter, whose
 * results are stored per source key; the share listener sets a flag that startShareActivity
 * consumes.
 */
package com.teldatec.uups.moudles.main;

import android.content.Intent;
import android.graphics.Bitmap;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.response.SegmentationResponse;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.core.mvp.BasePresenter;
import com.teldatec.uups.moudles.share.ShareActivityInPicEdit;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BitmapCache;
import unnamed.BitmapIo;
import unnamed.DebugLog;
import unnamed.SegmentationApi;
import unnamed.SegmentationHelper;
import unnamed.ShareDialog;
import unnamed.ToastHelper;
import unnamed.UndoRedoManager;

public class BitmapHolder extends BasePresenter<PicEditView> {
    private static final String TAG = "PicEditPresenter";

    /**
     * Static so the static accessors can reach it; its current key names the image that other
     * screens edit.
     */
    private static UndoRedoManager history;
    /**
     * Static target of the showImage calls, including the one from saveBackground; the constructor
     * sets it and destroy clears it.
     */
    private static PicEditActivity activity;
    private SegmentationApi segmenter = new SegmentationApi();
    /**
     * Maps a source image key to the key of the mask already computed for it, so a repeated
     * segmentBackground on the same image reuses that mask instead of calling the segmenter again.
     */
    private Map<String, String> maskCache = new HashMap<>();
    /**
     * Key recorded by the last loadOriginal, showImage or showImages call; getInitialBitmap reads
     * it.
     */
    private static String initialUrl;
    /**
     * Set by the share listener's onStart and cleared by startShareActivity, so the share screen
     * opens only after a share has begun.
     */
    private boolean shareStarted;
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            DebugLog.logDebug(TAG, "share onStart");
            shareStarted = true;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DebugLog.logDebug(TAG, "share onResult");
            ToastHelper.show(activity.getString(R.string.share_succeed));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DebugLog.logDebug(TAG, "share onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DebugLog.logDebug(TAG, "share onCancel");
        }
    };

    public BitmapHolder(BaseAppCompatActivity activity, UndoRedoManager history) {
        super(activity);
        this.activity = (PicEditActivity) activity;
        this.history = history;
    }

    /**
     * Reads the bitmap under the history's current key. This can differ from initialUrl, which
     * getInitialBitmap uses.
     */
    public static Bitmap getOriginBitmap() {
        return BitmapCache.getInstance().get(history.currentKey());
    }

    public static void saveBackground(Bitmap bitmap) {
        // A fresh key is made on each call rather than overwriting the bitmap under the current
        // key.
        String path = System.currentTimeMillis() + "bg";
        BitmapCache.getInstance().put(bitmap, path);
        activity.showImage(path);
    }

    public static Bitmap getInitialBitmap() {
        return BitmapCache.getInstance().get(initialUrl);
    }

    public static String getCurrentPath() {
        return history.currentKey();
    }

    public void loadOriginal(Bitmap bitmap) {
        // Caches the bitmap under a new originurl key and then goes through showImage, which also
        // clears history and records that key as initialUrl.
        history.clear();
        initialUrl = System.currentTimeMillis() + "originurl";
        BitmapCache.getInstance().put(bitmap, initialUrl);
        showImage(initialUrl);
    }

    public void showImage(String url) {
        // Each load starts a fresh undo/redo history, because earlier entries refer to the
        // previous image.
        history.clear();
        initialUrl = url;
        activity.showImage(url);
    }

    public void showImages(String originUrl, String maskUrl) {
        history.clear();
        initialUrl = originUrl;
        // The origin is shown before the mask, and both go through the same activity.showImage
        // call.
        activity.showImage(originUrl);
        activity.showImage(maskUrl);
    }

    public void generateMask(final int maskType) {
        // Works on the current history image, not the one under initialUrl.
        final Bitmap src = getOriginBitmap();

        float scale = 0.5f;
        float factor = 0.5f;
        // Blurry masks use 0.5 for both parameters; every other mask type uses scale 3 and factor
        // 1.9.
        if (maskType != PicEditActivity.TYPE_BLURRY) {
            scale  = 3;
            factor = 1.9f;
        }
        // Segmentation and the Mat-to-Bitmap conversion run on the io scheduler, and caching plus
        // the view call run on the main thread; the result is an ARGB_8888 bitmap with the Mat's
        // columns as width and rows as height.
        Disposable subscription = SegmentationHelper.segmentMask(src, factor, scale)
                .map(targetMat -> {
                    Bitmap target = Bitmap.createBitmap(targetMat.cols(), targetMat.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(targetMat, target);
                    return target;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    String photoId = System.currentTimeMillis() + "mask";
                    BitmapCache.getInstance().put(bitmap, photoId);

                    view.showMask(maskType, photoId);
                }, error -> {
                    view.onError(new Throwable());
                });

        subscriptions.add(subscription);
    }

    public void segmentBackground(final int maskType) {
        // The key is captured up front so the response is stored against the image that was sent,
        // even if the current key changes before the response arrives.
        final String key = getCurrentPath();
        final Bitmap src = BitmapCache.getInstance().get(key);
        // A cache hit answers at once, with no request.
        if (maskCache.containsKey(key)) {
            view.showMask(maskType, maskCache.get(key));
            return;
        }

        DebugLog.logError("devuser", "style src.wh=" + src.getWidth() + "/" + src.getHeight());
        Observable<SegmentationResponse> obs = segmenter.segment(activity, src);

        // A null observable means no request was made, and neither showMask nor onError is called.
        if (obs != null) {
            Disposable subscription = obs.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Bitmap rawMask = BitmapIo.decodeData(response.getData().getImage());
                        DebugLog.logError("devuser", "style result.wh=" + rawMask.getWidth() + "/" + rawMask.getHeight());

                        // The decoded raw mask is reprocessed natively with the configured
                        // threshold and then recycled; only the reprocessed bitmap is cached.
                        Bitmap target = UUAlgotithmJni.nativeSegmentationReprocessing(rawMask, AppSettings.getSegmentationThreshold());
                        BitmapIo.recycle(rawMask);

                        String photoId = System.currentTimeMillis() + "mask";
                        BitmapCache.getInstance().put(target, photoId);

                        maskCache.put(key, photoId);
                        view.showMask(maskType, photoId);
                    }, error -> {
                        view.onError(error);
                    });
            // Tracked with the presenter's others, so leaving the screen cancels it.
            subscriptions.add(subscription);
        }
    }

    public void share() {
        ShareDialog dialog = new ShareDialog(activity, R.layout.share_dialog);
        // The dialog shares the image under the current history key and reports its progress to
        // shareListener.
        dialog.show(getCurrentPath(), shareListener);
    }

    public void startShareActivity(TeldaTecGPUPicImageView gpuPicImageView) {
        // Launches at most once per started share: the flag is cleared after launching, so a
        // second call without a new onStart does nothing.
        if (shareStarted) {
            Intent shareIntent = new Intent(activity, ShareActivityInPicEdit.class);
            shareIntent.putExtra("share_pic_url", getCurrentPath());
            activity.startActivityFromPictureRect(gpuPicImageView, shareIntent);
            shareStarted = false;
        }
    }

    public void destroy() {
        // Detaches the view before dropping the static activity reference.
        detachView();
        activity = null;
    }
}
