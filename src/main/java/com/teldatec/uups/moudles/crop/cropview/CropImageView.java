package com.teldatec.uups.moudles.crop.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.BitmapLoadCallback;
import unnamed.CompletionErrorCallback;
import unnamed.DensityUtils;
import unnamed.UriLoadCallback;

/**
 * Shows a picture fitted in the view under a crop frame. Dragging inside the frame moves it and
 * dragging a corner resizes it, always within the picture. getCroppedBitmap cuts the frame out of
 * the picture at the picture's own resolution. The builders load pictures from Uris, crop them to
 * an output size and save them to Uris (the Rx variants run on the io scheduler).
 */
public class CropImageView extends View {

    private static final int MOVE = 4;
    private static final int NONE = -1;

    private Bitmap bitmap;
    /** Where the picture is drawn, and the frame, in view pixels. */
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /** Frame asked for by loadWithFrame, in picture pixels; null for a frame from the scale. */
    private RectF initialFrame;
    private float initialFrameScale = 1f;
    private int outputWidth;
    private int outputHeight;
    private int maxOutputWidth;
    private int maxOutputHeight;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;

    private final float handleSize = DensityUtils.dpToPx(16);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Corner 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, MOVE or NONE. */
    private int touched = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(2));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    /**
     * The frame at its place over the picture, at the picture's resolution.
     */
    public Bitmap getCroppedBitmap() {
        return bitmap == null ? null : cut(bitmap);
    }

    public void setOutputWidth(int width) {
        outputWidth = width;
        outputHeight = 0;
    }

    public void setOutputHeight(int height) {
        outputHeight = height;
        outputWidth = 0;
    }

    public void setMaxOutputSize(int maxWidth, int maxHeight) {
        maxOutputWidth = maxWidth;
        maxOutputHeight = maxHeight;
    }

    /**
     * Share of the picture the first frame covers, centred; values outside 0.01..1 mean all of it.
     */
    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale < 0.01f || scale > 1f ? 1f : scale;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    /**
     * Crops the picture at uri (the shown one when uri is null) with the frame and scales it to
     * the output size.
     */
    public void load(Uri uri, BitmapLoadCallback callback) {
        loadTask(uri).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onBitmapLoaded, callback::onError);
    }

    public Single<Bitmap> loadTask(Uri uri) {
        return Single.fromCallable(() -> toOutputSize(cut(uri == null ? bitmap : decode(uri))))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Shows the picture at uri with the frame at frameRect (picture pixels; null: from the initial
     * scale). The callback's onLoadCancelled is its completion call. The full picture is loaded in
     * either case of useThumbnail.
     */
    public void loadWithFrame(Uri uri, boolean useThumbnail, RectF frameRect, CompletionErrorCallback callback) {
        loadWithFrameTask(uri, useThumbnail, frameRect).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoadCancelled, callback::onError);
    }

    public Completable loadWithFrameTask(Uri uri, boolean useThumbnail, RectF frameRect) {
        return Single.fromCallable(() -> decode(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(loaded -> {
                    initialFrame = frameRect;
                    setImageBitmap(loaded);
                })
                .ignoreElement();
    }

    public void save(Uri uri, Bitmap bitmap, UriLoadCallback callback) {
        saveTask(bitmap, uri).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onUriLoaded, callback::onError);
    }

    public Single<Uri> saveTask(Bitmap bitmap, Uri uri) {
        return Single.fromCallable(() -> {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                bitmap.compress(compressFormat, compressQuality, out);
            }
            return uri;
        }).subscribeOn(Schedulers.io());
    }

    private Bitmap decode(Uri uri) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The frame's part of source, which shows the same picture as the view at any resolution.
     */
    private Bitmap cut(Bitmap source) {
        float scale = source.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        int width = Math.min(source.getWidth() - left, Math.round(frame.width() * scale));
        int height = Math.min(source.getHeight() - top, Math.round(frame.height() * scale));
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }

    /**
     * The output width or height, when set, gives the size with the cropped ratio; otherwise the
     * maximum size, when set, bounds it.
     */
    private Bitmap toOutputSize(Bitmap cropped) {
        float ratio = (float) cropped.getHeight() / cropped.getWidth();
        int width = cropped.getWidth();
        if (outputWidth > 0) {
            width = outputWidth;
        } else if (outputHeight > 0) {
            width = Math.round(outputHeight / ratio);
        } else if (maxOutputWidth > 0 && maxOutputHeight > 0) {
            width = Math.min(width, Math.min(maxOutputWidth, Math.round(maxOutputHeight / ratio)));
        }
        if (width == cropped.getWidth()) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, width, Math.max(1, Math.round(width * ratio)), true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the picture in the view, centred, and places the frame.
     */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        if (initialFrame != null) {
            frame.set(imageRect.left + initialFrame.left * scale, imageRect.top + initialFrame.top * scale,
                    imageRect.left + initialFrame.right * scale, imageRect.top + initialFrame.bottom * scale);
            frame.intersect(imageRect);
        } else {
            float dx = width * (1 - initialFrameScale) / 2;
            float dy = height * (1 - initialFrameScale) / 2;
            frame.set(imageRect.left + dx, imageRect.top + dy, imageRect.right - dx, imageRect.bottom - dy);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        // The picture outside the frame is dimmed.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, maskPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, maskPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, maskPaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(frame.left, frame.top, handleSize / 2, framePaint);
        canvas.drawCircle(frame.right, frame.top, handleSize / 2, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, handleSize / 2, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, handleSize / 2, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = touchedPart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == MOVE) {
                    // Moved as a whole, and held inside the picture.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (touched != NONE) {
                    // The corner follows the finger, inside the picture, keeping the frame at least
                    // two handles wide and high.
                    float min = handleSize * 2;
                    if (touched == 0 || touched == 2) {
                        frame.left = Math.max(imageRect.left, Math.min(frame.right - min, x));
                    } else {
                        frame.right = Math.min(imageRect.right, Math.max(frame.left + min, x));
                    }
                    if (touched == 0 || touched == 1) {
                        frame.top = Math.max(imageRect.top, Math.min(frame.bottom - min, y));
                    } else {
                        frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + min, y));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return bitmap != null;
    }

    private int touchedPart(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= handleSize && Math.abs(y - corners[i][1]) <= handleSize) {
                return i;
            }
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }
}
