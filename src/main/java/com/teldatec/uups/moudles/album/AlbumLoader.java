/*
 * Groups the device's JPEG and PNG images into albums keyed by their parent directory path, plus
 * one album under a fixed key that receives every photo. queryAlbums runs the blocking MediaStore
 * query and builds the map. loadAlbums wraps that call in an RxJava Observable, so the query runs
 * only when subscribed and on whatever scheduler the subscriber picks. Each Photo object is added
 * to both its directory album and the catch-all album, so the two lists share the same instances.
 */
package com.teldatec.uups.moudles.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.WorkerThread;

import com.teldatec.uups.moudles.album.bean.Album;
import com.teldatec.uups.moudles.album.bean.Photo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AlbumLoader {

    /**
     * Nothing runs until subscription, and each subscription reruns the whole query and emits one
     * freshly built map.
     */
    public static Observable<Map<String, Album>> loadAlbums(Context context) {

        return Observable.create(new ObservableOnSubscribe<Map<String, Album>>() {

            @Override
            public void subscribe(ObservableEmitter<Map<String, Album>> emitter) {

                // The map is built synchronously inside subscribe, so the query runs on the
                // subscribing thread.
                Map<String, Album> map = AlbumLoader.queryAlbums(context);
                emitter.onNext(map);
            }
        });
    }

    /**
     * Blocks on a content-provider query and file existence checks, so it must not run on the main
     * thread. It returns the catch-all entry even when no rows match.
     */
    @WorkerThread
    public static Map<String, Album> queryAlbums(Context context) {

        Map<String, Album> photoPathMap = new HashMap<>();
        photoPathMap.put("所有图片", new Album().setName("所有图片").setPath("所有图片"));
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // Only JPEG and PNG rows are returned, newest modification first, so every album list and
        // the catch-all list keep that order.
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + " in(?, ?)", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        //获取图片
        int imgPathIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Here continue jumps to the moveToNext() test of the do-while, so a skipped row moves on
        // to the next one rather than ending the loop.
        if (mCursor.moveToFirst()) {
            do {
                String path = mCursor.getString(imgPathIndex);
                // Rows whose file no longer exists on disk are left out of every album.
                if (!new File(path).exists()) {
                    continue;
                }
                File parentFile = new File(path).getParentFile();
                if (parentFile == null) {
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();
                // The first photo seen for a directory creates its album, and later photos are
                // appended to it.
                if (photoPathMap.containsKey(dirPath)) {
                    Photo photo = new Photo().setPath(path);
                    photoPathMap.get(dirPath).addPhoto(photo);
                    photoPathMap.get("所有图片").addPhoto(photo);
                } else {
                    Photo photo = new Photo().setPath(path).setSelected(false);
                    // The album name is the last path segment. For "/sdcard/DCIM/Camera",
                    // lastIndexOf finds the final separator and +1 gives "Camera".
                    photoPathMap.put(dirPath, new Album().addPhoto(photo).setPath(dirPath).setName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1, dirPath.length())));
                    photoPathMap.get("所有图片").addPhoto(photo);
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return photoPathMap;
    }
}
