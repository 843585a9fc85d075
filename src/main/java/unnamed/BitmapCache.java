package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The one process-wide key -> Bitmap store through which screens hand pictures to each other
 * (intent extras carry the keys). Entries stay until the process ends, so history keys remain valid.
 */
public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();

    private final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<>());

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public void put(Bitmap bitmap, String key) {
        bitmaps.put(key, bitmap);
    }

    /**
     * The format is the one a file copy of the entry is written in (CachedImageLoader); the store
     * itself keeps the bitmap as it is.
     */
    public void put(Bitmap bitmap, String key, Bitmap.CompressFormat format) {
        put(bitmap, key);
    }
}
