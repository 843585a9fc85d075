package unnamed;

import com.teldatec.uups.core.AppConstants;

import java.io.File;

/**
 * Names derived from a picture's name: where it is fetched from, the cache key of its editable
 * copy, and its file in the disk cache.
 */
public class CacheKeys {
    /** Item pictures named without a scheme ship in the app's assets. */
    private static final String ASSET_BASE = "file:///android_asset/";

    public static String toUrl(String name) {
        return name.contains("://") ? name : ASSET_BASE + name;
    }

    public static String toOriginKey(String key) {
        return key + "_origin";
    }

    public static String toCachePath(String key) {
        return AppConstants.getCacheDir() + File.separator + key.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
