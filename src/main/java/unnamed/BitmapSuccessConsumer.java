/*
 * Adapts an ImageLoadCallback to an RxJava Consumer, so a Bitmap emitted by a stream goes straight
 * to loadSucceed.
 */
package unnamed;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

final class BitmapSuccessConsumer implements Consumer<Bitmap> {


    private final ImageLoadCallback callback;

    private BitmapSuccessConsumer(ImageLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Factory used instead of the private constructor; each call wraps the given callback in a new
     * consumer.
     */
    static Consumer<Bitmap> create(ImageLoadCallback callback) {
        return new BitmapSuccessConsumer(callback);
    }

    @Override
    public void accept(Bitmap bitmap) {
        callback.loadSucceed(bitmap);
    }
}
