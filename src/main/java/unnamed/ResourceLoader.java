package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

import io.reactivex.Observable;

/**
 * Loads item configs and item pictures. A picture comes from BitmapCache or the disk cache
 * (CachedImageLoader) and otherwise through Glide (GlideImageLoader), after which it is cached.
 */
public class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    private final CachedImageLoader cachedLoader = new CachedImageLoader();
    private final GlideImageLoader glideLoader = new GlideImageLoader();

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The item config of that asset name, parsed into its item type (ConfigTypes).
     */
    public Observable<CommenItemInfo<BaseItem>> loadConfig(Activity activity, String assetName) {
        return Observable.create(emitter ->
                emitter.onNext(ConfigTypes.parseConfig(assetName, AssetUtil.readAssetAsString(assetName, activity))));
    }

    public void loadImage(String url, ImageLoadCallback callback) {
        loadImage(url, false, callback);
    }

    /**
     * With getOrigin, the editable copy is cached too, under CacheKeys.toOriginKey(url), and handed
     * on, as the cached loader does.
     */
    public void loadImage(String url, boolean getOrigin, ImageLoadCallback callback) {
        cachedLoader.load(url, getOrigin, new ImageLoadCallback() {
            @Override
            public void loadError(String error) {
                glideLoader.load(url, getOrigin, new ImageLoadCallback() {
                    @Override
                    public void loadError(String error) {
                        callback.loadError(error);
                    }

                    @Override
                    public void loadSucceed(Bitmap bitmap) {
                        BitmapCache.getInstance().put(bitmap, url);
                        Bitmap result = bitmap;
                        if (getOrigin) {
                            result = BitmapIo.toOriginBitmap(bitmap, false);
                            BitmapCache.getInstance().put(result, CacheKeys.toOriginKey(url));
                        }
                        cachedLoader.cacheBitmap(url, bitmap);
                        callback.loadSucceed(result);
                    }
                });
            }

            @Override
            public void loadSucceed(Bitmap bitmap) {
                callback.loadSucceed(bitmap);
            }
        });
    }

    public void loadImage(String url, ImageView imageView) {
        displayImage(url, false, imageView, 0);
    }

    /**
     * Shows the placeholder (0 = none) until the picture is there.
     */
    public void displayImage(String url, boolean getOrigin, ImageView imageView, int placeholderRes) {
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        // A list may have rebound the view to another url before this one arrives.
        imageView.setTag(R.id.image_url_tag, url);
        loadImage(url, getOrigin, new ImageLoadCallback() {
            @Override
            public void loadError(String error) {
            }

            @Override
            public void loadSucceed(Bitmap bitmap) {
                if (url.equals(imageView.getTag(R.id.image_url_tag))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
