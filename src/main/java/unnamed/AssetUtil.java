/*
 * Asset helpers for listing a folder, reading a text asset, and decoding an image asset into the
 * shared BitmapCache. copyAssetToCache decodes and caches the image and returns its key, and
 * loadAssetBitmap looks that key up in the same cache.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtil {

    public static List<String> listAssets(Context context, String path) {
        List<String> assets = new ArrayList<>();
        try {
            AssetManager manager = context.getAssets();
            // Each name is joined to the folder path, so folder "bg" holding "a.png" gives
            // "bg/a.png". If list() throws, the list comes back empty.
            String[] files = manager.list(path);
            for (String file : files) {
                assets.add(path + File.separator + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assets;
    }

    // Caches the asset image and returns its cache key, or null if it could not be read
    public static String copyAssetToCache(Context context, String asset, boolean scale) {
        int screenWidth = DensityUtils.getScreenWidth(context);
        // Key example: "bg/a.png" becomes "bga.pngassertImage_6" once separators are removed. The
        // scale flag is not part of the key, so a scaled and an unscaled load of the same asset
        // share one cache entry.
        String cacheName = (asset + "assertImage_" + 6)
                .replace(File.separator, "");
        Bitmap bitmap = BitmapCache.getInstance().get(cacheName);
        if (bitmap == null) {
            AssetManager assets = context.getAssets();
            try {
                InputStream stream = assets.open(asset);
                bitmap = BitmapFactory.decodeStream(stream);
                if (scale) {
                    // The image is scaled against a layout 1080 pixels wide, so on a
                    // 720-pixel-wide screen the factor is about 0.667.
                    bitmap = BitmapIo.scaleBitmap(bitmap,
                            screenWidth * 1.0f / 1080, true);
                }
                stream.close();
                // PNG assets are cached with PNG compression; other formats use the cache's
                // default put.
                if (asset.endsWith(".png")) {
                    BitmapCache.getInstance().put(bitmap, cacheName, Bitmap.CompressFormat.PNG);
                } else {
                    BitmapCache.getInstance().put(bitmap, cacheName);
                }
            } catch (IOException e) {
                e.printStackTrace();
                cacheName = null;
            }
        }
        return cacheName;
    }

    public static Bitmap loadAssetBitmap(Context context, String asset, boolean scale) {
        return BitmapCache.getInstance().get(copyAssetToCache(context, asset, scale));
    }

    public static String readAssetAsString(String name, Context mContext) {
        StringBuilder builder = new StringBuilder();
        String line = "";
        AssetManager assets = mContext.getAssets();
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(assets.open(name)))) {
            // Lines are appended without separators, so line breaks are lost; on a read error,
            // whatever was read so far is returned.
            while ((line = bufferedReader.readLine()) != null)
                builder.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
