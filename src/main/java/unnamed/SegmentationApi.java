package unnamed;

import android.graphics.Bitmap;

import com.teldatec.uups.api.model.http.response.SegmentationResponse;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;

import java.io.File;

public class SegmentationApi extends ApiService{
    private static final String TAG = "SegmentationRequest";

    public auc<SegmentationResponse> segment(BaseAppCompatActivity activity, Bitmap srcBitmap) {
        auc<SegmentationResponse> segmentationResponseObservable = null;
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            DebugLog.logError(TAG, "bitmap is null");
        } else {
            segmentationResponseObservable = auc.a(emitter -> {
                File src = BitmapIo.saveToFile(srcBitmap, AppConstants.getDcimAlbumDir(), "segmentationSrc");

                us.<SegmentationResponse>b("https://api.example/yoyo-api/seg-background")
                        .a(activity)
                        .a("image", src)
                        .b(new SimpleCallback<SegmentationResponse>(activity) {


                            @Override
                            public void onSuccess(SegmentationResponse segmentationResponse) {
                                emitter.a(segmentationResponse);
                                FileUtils.deleteFile(activity, src);
                            }

                            @Override
                            public void onError(SegmentationResponse response) {
                                super.onError(response);
                                emitter.a(new Throwable());
                            }
                        });
            });
        }
        return segmentationResponseObservable;
    }
}
