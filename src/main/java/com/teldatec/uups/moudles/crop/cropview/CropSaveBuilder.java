/*
 * Holds compression options for saving a bitmap through a CropImageView. It applies them to the
 * view just before the save, which starts with a callback or as an RxJava Single that yields the
 * saved Uri.
 */
package com.teldatec.uups.moudles.crop.cropview;

import android.graphics.Bitmap;
import android.net.Uri;

import io.reactivex.Single;

import unnamed.UriLoadCallback;

public class CropSaveBuilder {
    private Bitmap bitmap;
    private CropImageView cropImageView;

    /**
     * -1 marks the quality as unset; applyOptions changes the view's quality only for a value of 0
     * or more.
     */
    private int quality = -1;
    private Bitmap.CompressFormat format;

    public CropSaveBuilder(CropImageView cropImageView, Bitmap bitmap) {
        this.cropImageView = cropImageView;
        this.bitmap = bitmap;
    }

    /**
     * 设置图片存储格式
     */
    public CropSaveBuilder setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    /**
     * 设置图片质量
     */
    public CropSaveBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    private void applyOptions() {
        // A null format keeps whatever compress format the view already has.
        if (this.format != null) {
            cropImageView.setCompressFormat(format);
        }
        if (quality >= 0) {
            cropImageView.setCompressQuality(quality);
        }
    }

    /**
     * 将bitmap存储到uri，完成后执行callback回调
     */
    public void saveTo(Uri uri, UriLoadCallback callback) {
        applyOptions();
        cropImageView.save(uri, bitmap, callback);
    }

    /**
     * 将bitmap存储到uri，返回存储后的Uri
     */
    public Single<Uri> asObservable(Uri uri) {
        applyOptions();
        // saveTask takes the bitmap first and the Uri second, the reverse of save above.
        return cropImageView.saveTask(bitmap, uri);
    }

}
