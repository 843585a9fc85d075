package unnamed;

import android.graphics.Bitmap;

import com.teldatec.uups.api.model.http.response.StylerResponse;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.BaseAppCompatActivity;

import java.io.File;

public class StyleApi extends ApiService {

    private static final String TAG = "StyleRequest";

    public auc<StylerResponse> styleTransfer(BaseAppCompatActivity activity,
                                             Bitmap srcBitmap,
                                             Bitmap styleSrcBitmap) {
        auc<StylerResponse> stylerResponseObservable = null;
        if (srcBitmap == null || srcBitmap.isRecycled() || styleSrcBitmap == null || styleSrcBitmap.isRecycled()) {
            DebugLog.logError(TAG, "bitmap is null");
        } else {
            stylerResponseObservable = auc.a(emitter -> {
                File src = BitmapIo.saveToFile(srcBitmap, AppConstants.getDcimAlbumDir(), "src");
                File styleSrc = BitmapIo.saveToFile(styleSrcBitmap, AppConstants.getDcimAlbumDir(), "style");


                us.<StylerResponse>b("https://api.example/yoyo-api/style-trans")
                        .a(activity)
                        .a("image", src)
                        .a("style_image", styleSrc)
                        .a("scale_size", 0, new boolean[0])
                        .b(new SimpleCallback<StylerResponse>(activity) {
                            @Override
                            public void onSuccess(StylerResponse response) {
                                super.onSuccess(response);
                                emitter.a(response);
                                FileUtils.deleteFile(activity, src);
                                FileUtils.deleteFile(activity, styleSrc);
                            }

                            @Override
                            public void onError(StylerResponse response) {
                                super.onError(response);
                                emitter.a(new Throwable());
                            }
                        });
            });
        }
        return stylerResponseObservable;
    }
}
