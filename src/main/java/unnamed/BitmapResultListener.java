package unnamed;

import android.graphics.Bitmap;

/**
 * Hears a filtered copy of a picture from the GPU view: onCaptureStart, then onBitmapResult with
 * the copy, then onCaptureEnd.
 */
public interface BitmapResultListener {

    default void onCaptureStart() {
    }

    void onBitmapResult(Bitmap bitmap);

    default void onCaptureEnd() {
    }
}
