package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppConstants;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Face detection for the editors: wraps the FaceTracker singleton in an Observable. The tracker is
 * set up with the licence key on first use; when it can't be set up, or finds no face, the list is
 * empty.
 */
public class FaceDetector {

    /**
     * Detects on the thread the caller subscribes on, and emits one list, then completes.
     */
    public static Observable<List<FaceInfo>> detectFaces(Context context, Bitmap bitmap) {
        return Observable.create(emitter -> {
            FaceTracker tracker = FaceTracker.getInstance();
            if (!tracker.isInitialised()) {
                tracker.initTracker(context, AppConstants.encodedKeyA);
            }
            List<FaceInfo> faces = tracker.detectFaces(bitmap);
            emitter.onNext(faces == null ? new ArrayList<>() : faces);
            emitter.onComplete();
        });
    }

    public static void releaseTracker() {
        FaceTracker.getInstance().release();
    }
}
