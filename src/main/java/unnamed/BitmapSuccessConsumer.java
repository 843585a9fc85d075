package unnamed;

import android.graphics.Bitmap;

final class BitmapSuccessConsumer implements awc {


    private final ImageLoadCallback callback;

    private BitmapSuccessConsumer(ImageLoadCallback callback) {
        this.callback = callback;
    }

    static awc create(ImageLoadCallback callback) {
        return new BitmapSuccessConsumer(callback);
    }

    @Override
    public void a(Object s) {
        callback.loadSucceed((Bitmap) s);
    }
}
