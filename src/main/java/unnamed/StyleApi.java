/*
 * Sends a content bitmap and a style bitmap for style transfer and returns the server reply as an
 * Observable. When a subscriber arrives, both bitmaps are saved as temporary files in the DCIM
 * album folder. They are posted together with a scale_size of 0 and deleted after success or
 * failure.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;
import com.teldatec.uups.api.model.http.response.StylerResponse;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;

import java.io.File;

import io.reactivex.Observable;

public class StyleApi extends ApiService {

    private static final String TAG = "StyleRequest";

    public Observable<StylerResponse> styleTransfer(BaseAppCompatActivity activity,
                                             Bitmap srcBitmap,
                                             Bitmap styleSrcBitmap) {
        Observable<StylerResponse> stylerResponseObservable = null;
        // Logs and returns null when either bitmap is missing or recycled; both must be usable for
        // an Observable to be built.
        if (srcBitmap == null || srcBitmap.isRecycled() || styleSrcBitmap == null || styleSrcBitmap.isRecycled()) {
            DebugLog.logError(TAG, "bitmap is null");
        } else {
            stylerResponseObservable = Observable.create(emitter -> {
                // Both files are written before the request starts. A failing write throws inside
                // create, which reaches the subscriber as an error.
                File src = BitmapIo.saveToFile(srcBitmap, AppConstants.getDcimAlbumDir(), "src");
                File styleSrc = BitmapIo.saveToFile(styleSrcBitmap, AppConstants.getDcimAlbumDir(), "style");


                OkGo.<StylerResponse>post("https://api.example/yoyo-api/style-trans")
                        .tag(activity)
                        .params("image", src)
                        .params("style_image", styleSrc)
                        .params("scale_size", 0, new boolean[0])
                        .execute(new SimpleCallback<StylerResponse>(activity) {
                            @Override
                            public void onSuccess(StylerResponse response) {
                                // Unlike in SegmentationApi, the superclass success handler runs
                                // here before the response is emitted.
                                super.onSuccess(response);
                                emitter.onNext(response);
                                FileUtils.deleteFile(activity, src);
                                FileUtils.deleteFile(activity, styleSrc);
                            }

                            @Override
                            public void onError(StylerResponse response) {
                                super.onError(response);
                                FileUtils.deleteFile(activity, src);
                                FileUtils.deleteFile(activity, styleSrc);
                                // The files are removed before the error is signalled, and the
                                // error has no message.
                                emitter.onError(new Throwable());
                            }
                        });
            });
        }
        return stylerResponseObservable;
    }
}
