/*
 * Receives the result of an image load: either a decoded Bitmap or an error message.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void loadError(String error);

    void loadSucceed(Bitmap bitmap);
}
