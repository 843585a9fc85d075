/*
 * Gathers crop-frame settings and hands them, with the image Uri, to a CropImageView that loads
 * the image and places the frame. The result comes back through a callback or an RxJava
 * Completable. Both entry points apply the same frame-scale rule before loading.
 */
package com.teldatec.uups.moudles.crop.cropview;

import android.graphics.RectF;
import android.net.Uri;

import io.reactivex.Completable;

import unnamed.CompletionErrorCallback;

public class CropFrameBuilder {
    private Uri uri;
    private CropImageView cropImageView;

    private boolean fitFrame;
    private float initialFrameScale;
    private RectF frame;

    public CropFrameBuilder(CropImageView cropImageView, Uri uri) {
        this.cropImageView = cropImageView;
        this.uri = uri;
    }

    /**
     * 设置裁剪框的初始缩放比例，未设置frame时生效
     */
    public CropFrameBuilder setInitialFrameScale(float scale) {
        this.initialFrameScale = scale;
        return this;
    }

    /**
     * 设置裁剪框
     */
    public CropFrameBuilder setFrame(RectF frame) {
        this.frame = frame;
        return this;
    }

    /**
     * 设置fitFrame标志
     */
    public CropFrameBuilder setFitFrame(boolean fitFrame) {
        this.fitFrame = fitFrame;
        return this;
    }

    /**
     * 载入uri对应的图片并设置裁剪框，完成后执行callback回调
     */
    public void into(CompletionErrorCallback callback) {
        // The initial frame scale reaches the view only when no explicit frame was given; with a
        // frame the scale field is ignored. An unset scale is 0f.
        if (this.frame == null) {
            cropImageView.setInitialFrameScale(initialFrameScale);
        }
        // frame may still be null here and is passed through as is, together with the fitFrame
        // flag, which defaults to false.
        cropImageView.loadWithFrame(uri, fitFrame, frame, callback);
    }

    /**
     * 载入uri对应的图片并设置裁剪框，返回对应的异步任务
     */
    public Completable asObservable() {
        if (this.frame == null) {
            cropImageView.setInitialFrameScale(initialFrameScale);
        }
        return cropImageView.loadWithFrameTask(uri, fitFrame, frame);
    }
}
