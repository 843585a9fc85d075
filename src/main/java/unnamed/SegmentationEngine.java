/*
 * Singleton wrapping a native segmentation handle. The handle is created from the app's assets,
 * files directory and package name when the instance is built. Zero means creation failed, and
 * getSegmentMask tries again while it stays zero.
 */
package unnamed;

import com.teldatec.portraitSegmentation.SegmentationJni;
import com.teldatec.uups.CameraApplication;

public class SegmentationEngine {
    private volatile long nativeHandle = SegmentationJni.createSegmentHandleWithLicense(
            CameraApplication.getInstance().getAssets(),
             "YOUR_SEGMENTATION_LICENSE_KEY",
            CameraApplication.getInstance().getFilesDir().getAbsolutePath(),
            CameraApplication.getInstance().getPackageName()
    );

    private static final SegmentationEngine instance = new SegmentationEngine();

    public static SegmentationEngine getInstance() {
        return instance;
    }

    private SegmentationEngine() {
    }

    public long getSegmentMask(long srcAndr, long maskAndr, float rate_x, float rate_y) {
        // Retry creating the native handle if it failed before
        if (nativeHandle == 0) {
            nativeHandle = SegmentationJni.createSegmentHandleWithLicense(
                    CameraApplication.getInstance().getAssets(),
                    "YOUR_SEGMENTATION_LICENSE_KEY",
                    CameraApplication.getInstance().getFilesDir().getAbsolutePath(),
                    CameraApplication.getInstance().getPackageName()
            );
        }
        // Returns -1 when no handle exists; otherwise it returns the native result, which
        // SegmentationHelper treats as success only when it is 0.
        long ret = -1;
        if (nativeHandle != 0) {
            ret = SegmentationJni.getSegmentMaskByRate(nativeHandle, srcAndr, maskAndr, rate_x, rate_y, 0.0f);
        }
        return ret;
    }

}
