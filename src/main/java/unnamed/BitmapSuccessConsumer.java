package unnamed;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

final class BitmapSuccessConsumer implements Consumer {


    private final ImageLoadCallback callback;

    private BitmapSuccessConsumer(ImageLoadCallback callback) {
        this.callback = callback;
    }

    static Consumer create(ImageLoadCallback callback) {
        return new BitmapSuccessConsumer(callback);
    }

    @Override
    public void accept(Object s) {
        callback.loadSucceed((Bitmap) s);
    }
}
