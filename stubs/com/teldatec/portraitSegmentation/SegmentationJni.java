// Stand-in for the licensed portrait segmentation SDK's JNI class (native, not served). Its licence
// check stays in force: no key is accepted, so no handle is ever made.
package com.teldatec.portraitSegmentation;

import android.content.res.AssetManager;

/**
 * The segmentation SDK's entry points.
 */
public class SegmentationJni {

    /**
     * Refuses every licence key: returns 0, the failed handle.
     */
    public static long createSegmentHandleWithLicense(AssetManager assets, String license, String filesDir, String packageName) {
        return 0;
    }

    /**
     * No handle is valid, so this always fails with -1 and writes no mask.
     */
    public static long getSegmentMaskByRate(long handle, long srcMatAddr, long maskMatAddr, float rateX, float rateY, float param) {
        return -1;
    }
}
