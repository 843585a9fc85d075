/*
 * Uploads a bitmap for background segmentation and returns the server reply as an Observable. When
 * a subscriber arrives, the bitmap is written to a temporary file in the DCIM album folder and
 * posted as the image field. The file is deleted whether the call succeeds or fails.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;
import com.teldatec.uups.api.model.http.response.SegmentationResponse;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;

import java.io.File;

import io.reactivex.Observable;

public class SegmentationApi extends ApiService{
    private static final String TAG = "SegmentationRequest";

    public Observable<SegmentationResponse> segment(BaseAppCompatActivity activity, Bitmap srcBitmap) {
        Observable<SegmentationResponse> segmentationResponseObservable = null;
        // A null or recycled bitmap is only logged, and the method then returns null instead of an
        // Observable, so callers need to check for null.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            DebugLog.logError(TAG, "bitmap is null");
        } else {
            segmentationResponseObservable = Observable.create(emitter -> {
                // The file write happens inside create, so it runs on whichever thread subscribes.
                File src = BitmapIo.saveToFile(srcBitmap, AppConstants.getDcimAlbumDir(), "segmentationSrc");

                // Tagging with the activity lets requests be cancelled by that tag. The
                // asynchronous execute delivers the result to the callback below.
                OkGo.<SegmentationResponse>post("https://api.example/yoyo-api/seg-background")
                        .tag(activity)
                        .params("image", src)
                        .execute(new SimpleCallback<SegmentationResponse>(activity) {


                            @Override
                            public void onSuccess(SegmentationResponse segmentationResponse) {
                                // Emits one response and no onComplete; the temporary file is
                                // removed after emitting.
                                emitter.onNext(segmentationResponse);
                                FileUtils.deleteFile(activity, src);
                            }

                            @Override
                            public void onError(SegmentationResponse response) {
                                super.onError(response);
                                FileUtils.deleteFile(activity, src);
                                // The error carries no message or cause taken from the response.
                                emitter.onError(new Throwable());
                            }
                        });
            });
        }
        return segmentationResponseObservable;
    }
}
