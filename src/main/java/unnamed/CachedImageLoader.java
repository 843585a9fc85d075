/*
 * Loads images through two cache levels: the in-memory BitmapCache first, then a bitmap file on
 * disk named from the source key plus a ".cache" suffix. Loading runs on an IO thread and reports
 * to the callback on the main thread. A disk hit is also copied into memory, so later loads stop
 * at the first level. cacheBitmap fills both levels on a background thread, and read and save keep
 * text under the same path scheme without the suffix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.api.model.http.CommenItemInfo;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CachedImageLoader implements ImageSource {
    /**
     * Added only to bitmap file paths. Text written by save has no suffix, so a bitmap and a text
     * entry under the same key are separate files.
     */
    private static final String CACHE_SUFFIX = ".cache";

    @Override
    public void load(String src, boolean getOrigin, ImageLoadCallback callback) {
        Observable<Bitmap> bitmapObservable = loadBitmap(src, getOrigin);

        bitmapObservable.subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(BitmapSuccessConsumer.create(callback), throwable -> {
                     callback.loadError("load pic error");
                });
    }

    /**
     * 从缓存中的读取Bitmap
     */
    private Observable<Bitmap> loadBitmap(final String src, final boolean getOrigin) {
        // The lookup runs again for each subscription. The emitter sends either one bitmap or one
        // error and never calls onComplete.
        return Observable.create(emitter -> {
            Bitmap bitmap = BitmapCache.getInstance().get(src);

            if (bitmap != null) {
                // Converts the cached bitmap to its origin form, stores that under the separate
                // origin key, and emits it instead of the cached one.
                if (getOrigin) {
                    bitmap = BitmapIo.toOriginBitmap(bitmap, false);

                    //缓存一份原图
                    BitmapCache.getInstance().put(bitmap, CacheKeys.toOriginKey(src));
                }
                emitter.onNext(bitmap);

            } else {
                //读取文件缓存
                String path = CacheKeys.toCachePath(src) + CACHE_SUFFIX;
                // For the key "a.png", the file checked is toCachePath("a.png") + ".cache".
                if (new File(path).exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        Bitmap originBitmap = null;
                        if (getOrigin) {
                            originBitmap = BitmapIo.toOriginBitmap(bitmap, false);
                        }
                        // Keys ending in "png" are cached with PNG compression; all other keys use
                        // the default put.
                        if (src.endsWith("png")) {
                            BitmapCache.getInstance().put(bitmap, src, Bitmap.CompressFormat.PNG);
                            if (originBitmap != null) {
                                BitmapCache.getInstance().put(originBitmap, CacheKeys.toOriginKey(src), Bitmap.CompressFormat.PNG);
                            }
                        } else {
                            BitmapCache.getInstance().put(bitmap, src);
                            if (originBitmap != null) {
                                BitmapCache.getInstance().put(originBitmap, CacheKeys.toOriginKey(src));
                            }
                        }
                        // When the origin form was requested, the caller gets that form. The plain
                        // decoded bitmap is cached in either case.
                        emitter.onNext(originBitmap != null ? originBitmap : bitmap);
                    } else {
                        // Reached when the file exists but decodeFile cannot decode it and returns
                        // null.
                        emitter.onError(new Throwable("load pic error"));
                    }
                } else {
                    emitter.onError(new Throwable("load pic error"));
                }
            }
        });
    }

    /**
     * Returns the text that save stored under the key's cache path.
     */
    public String read(String key) {
        return FileUtils.readText(CacheKeys.toCachePath(key));
    }

    public void save(String key, String content) {
        FileUtils.saveText(CacheKeys.toCachePath(key), content);
    }


    /**
     * Returns at once, and the memory and disk writes happen on a new thread, so a load issued
     * right after may still miss. Failures are only printed, not reported to the caller.
     */
    public void cacheBitmap(String src, Bitmap bitmap) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the same png rule and suffix as loadBitmap, so a later disk read finds
                    // this file.
                    if (src.endsWith("png")) {
                        BitmapCache.getInstance().put(bitmap, src, Bitmap.CompressFormat.PNG);
                        BitmapIo.saveBitmap(CameraApplication.getInstance(), bitmap, CacheKeys.toCachePath(src) + CACHE_SUFFIX, Bitmap.CompressFormat.PNG);
                    } else {
                        BitmapCache.getInstance().put(bitmap, src);
                        BitmapIo.saveBitmap(CameraApplication.getInstance(), bitmap, CacheKeys.toCachePath(src) + CACHE_SUFFIX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public Observable<CommenItemInfo<BaseItem>> fetchItems(String variantName) {
        return null;
    }
}
