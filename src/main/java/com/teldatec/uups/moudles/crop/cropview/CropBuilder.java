/*
 * Collects output-size options for one image load into a CropImageView. When into or asBitmap
 * runs, it applies them to the view and starts loading from the Uri, reporting through a callback
 * or an RxJava Single. Options reach the view only at that point, so every setter must be called
 * before into or asBitmap.
 */
package com.teldatec.uups.moudles.crop.cropview;

import android.graphics.Bitmap;
import android.net.Uri;

import io.reactivex.Single;

import unnamed.BitmapLoadCallback;

public class CropBuilder {
    private Uri uri;
    private CropImageView cropImageView;

    private int outputWidth;
    private int outputHeight;
    private int maxWidth;
    private int maxHeight;

    public CropBuilder(CropImageView cropImageView, Uri uri) {
        this.cropImageView = cropImageView;
        this.uri = uri;
    }

    /**
     * 设置输出图片的宽度
     */
    public CropBuilder setOutputWidth(int width) {
        this.outputWidth = width;
        // Setting a width clears any earlier height, so only the last of the two output setters
        // counts; e.g. setOutputHeight(300) then setOutputWidth(500) leaves width 500 and height
        // 0.
        this.outputHeight = 0;
        return this;
    }

    /**
     * 设置输出图片的高度
     */
    public CropBuilder setOutputHeight(int height) {
        this.outputHeight = height;
        this.outputWidth = 0;
        return this;
    }

    /**
     * 设置图像最大宽度
     */
    public CropBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * 设置图像最大高度
     */
    public CropBuilder setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    private void applyOptions() {
        // A zero or negative value is skipped, so the view keeps its own output width or height.
        if (this.outputWidth > 0) {
            cropImageView.setOutputWidth(outputWidth);
        }
        if (this.outputHeight > 0) {
            cropImageView.setOutputHeight(outputHeight);
        }
        // The max size is passed even when never set, in which case both values go through as 0.
        cropImageView.setMaxOutputSize(maxWidth, maxHeight);
    }

    /**
     * 将uri对应的图片载入cropImageView，完成后执行callback回调
     */
    public void into(BitmapLoadCallback callback) {
        applyOptions();
        cropImageView.load(uri, callback);
    }

    /**
     * 将uri对应的图片载入cropImageView，返回载入结果
     */
    public Single<Bitmap> asBitmap() {
        applyOptions();
        return cropImageView.loadTask(uri);
    }


}
