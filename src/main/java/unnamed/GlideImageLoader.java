/*
 * Loads images over the network with Glide and can download a config file as text through
 * ItemRequest. CacheKeys.toUrl turns the source key into a URL. Glide decodes the result as a
 * Bitmap, and the callback is told of success or failure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

import io.reactivex.Observable;

public class GlideImageLoader implements ImageSource {
    private ItemRequest itemRequest = new ItemRequest();

    @Override
    public void load(String src, boolean getOrigin, ImageLoadCallback callback) {
        // Uses the application context, so the load is not tied to any activity's lifecycle.
        // asBitmap makes onResourceReady receive a Bitmap.
        Glide.with(CameraApplication.getInstance()).load(CacheKeys.toUrl(src)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> target) {
                callback.loadSucceed(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Only the exception's message is passed to the callback.
                callback.loadError(e.getMessage());
            }
        });
    }

    /**
     * Blocks the calling thread, because downloadString runs synchronously. It returns the file's
     * contents as text, not a path.
     */
    public String downloadPath(Activity activity, String variantName) throws Exception {
        return itemRequest.downloadString(activity, CacheKeys.toUrl(variantName));
    }

    @Override
    public Observable<CommenItemInfo<BaseItem>> fetchItems(String variantName) {
        return null;
    }
}
