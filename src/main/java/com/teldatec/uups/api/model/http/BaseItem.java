package com.teldatec.uups.api.model.http;

import android.graphics.Bitmap;

import unnamed.BitmapCache;
import unnamed.CacheKeys;
import unnamed.ImageLoadCallback;
import unnamed.ResourceLoader;

/**
 * One entry of an item config (filter, background, border, sticker, style, font), parsed by Gson.
 */
public class BaseItem {
    private int index;
    private String name;
    private String serverUrl;
    private String localDelUrl = "";
    private boolean adjustable;
    private boolean extern;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getLocalDelUrl() {
        return localDelUrl;
    }

    public void setLocalDelUrl(String localDelUrl) {
        this.localDelUrl = localDelUrl;
    }

    /**
     * Keeps the item's rendered thumbnail in BitmapCache; getLocalDelUrl then gives its key.
     */
    public void setLocalDelBitmap(Bitmap bitmap) {
        localDelUrl = "localDel" + System.currentTimeMillis() + "_" + index;
        BitmapCache.getInstance().put(bitmap, localDelUrl);
    }

    public boolean isAdjustable() {
        return adjustable;
    }

    public boolean isExtern() {
        return extern;
    }

    public void setExtern(boolean extern) {
        this.extern = extern;
    }

    /**
     * Fetches the item's picture through ResourceLoader (BitmapCache, file cache, then server) and
     * calls back with the BitmapCache key it is stored under. Nothing is called back on failure.
     */
    public void getWbUrl(boolean getOrigin, UrlCallback callback) {
        ResourceLoader.getInstance().loadImage(serverUrl, getOrigin, new ImageLoadCallback() {
            @Override
            public void loadError(String error) {
            }

            @Override
            public void loadSucceed(Bitmap bitmap) {
                callback.onUrl(getOrigin ? CacheKeys.toOriginKey(serverUrl) : serverUrl);
            }
        });
    }

    public interface UrlCallback {
        void onUrl(String url);
    }
}
