/*
 * Error callback that also receives a loaded Bitmap on success.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadCallback extends ErrorCallback {
  void onBitmapLoaded(Bitmap bitmap);
}
