package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapResultListener;

/**
 * Stand-in for the GPUImage object of the fork (no GL): holds the picture, the filter,
 * the scale type and the display ratio of its GPUImageView, works out the rect the picture is
 * drawn in, tells the listeners about it on the main thread, and makes filtered copies in
 * software.
 */
public class GPUImage {

    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    private final GPUImageView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GPUImageRenderer.OnImageRectListener> rectListeners = new ArrayList<>();
    private final List<Runnable> placementTasks = new ArrayList<>();
    private Bitmap bitmap;
    private GPUImageFilter filter = new GPUImageFilter();
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private float ratio = 1f;
    private Rect pictureRect = new Rect();
    private Rect shownRect;

    GPUImage(GPUImageView view) {
        this.view = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        view.requestRender();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updatePictureRect();
    }

    /** The rect the picture is drawn in, in view pixels (a new Rect). */
    public Rect getPictureRect() {
        return new Rect(pictureRect);
    }

    /** Draws the picture at this part of its fitted size. */
    public void setDisplayRatio(float ratio) {
        this.ratio = ratio;
        updatePictureRect();
    }

    /** Runs the task once the picture's placement is known. */
    public void runWhenPlaced(Runnable task) {
        if (shownRect != null) {
            mainHandler.post(task);
        } else {
            placementTasks.add(task);
        }
    }

    /** The surface is ready once the picture's placement is known. */
    public void setOnSurfaceReadyListener(GPUImageRenderer.OnSurfaceReadyListener listener) {
        runWhenPlaced(() -> listener.onSurfaceReady(0));
    }

    /** Adds a listener of the picture rect; it hears the current rect at once when there is one. */
    public void setOnImageRectListener(GPUImageRenderer.OnImageRectListener listener) {
        rectListeners.add(listener);
        if (shownRect != null) {
            Rect rect = new Rect(shownRect);
            mainHandler.post(() -> listener.onImageRect(rect));
        }
    }

    /** Hands a copy of the current picture through the current filter to the listener. */
    public void requestFilteredBitmap(BitmapResultListener listener) {
        requestFilteredBitmap(bitmap, filter, listener);
    }

    /** Filters source with the given filter and hands the copy to the listener. */
    public void requestFilteredBitmap(Bitmap source, GPUImageFilter filter, BitmapResultListener listener) {
        mainHandler.post(() -> {
            listener.onCaptureStart();
            listener.onBitmapResult(source == null ? null : render(source, filter));
            listener.onCaptureEnd();
        });
    }

    public void runOnGLThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Draws the picture through the filter (null: the current one) in a width x height frame, placed
     * as the view places it, and returns the crop of that frame.
     */
    public Bitmap getFrameCrop(GPUImageFilter filter, int width, int height, Rect crop) {
        Bitmap frame = frame(filter == null ? this.filter : filter, width, height);
        Rect part = new Rect(crop);
        if (!part.intersect(0, 0, width, height)) {
            return frame;
        }
        return Bitmap.createBitmap(frame, part.left, part.top, part.width(), part.height());
    }

    /** Forgets the picture. */
    public void deleteImage() {
        bitmap = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getViewWidth() {
        return view.getWidth();
    }

    public int getViewHeight() {
        return view.getHeight();
    }

    /** The picture's placement as a GL cube: left/bottom, right/bottom, left/top, right/top in -1..1. */
    public float[] getPlacementCube() {
        float width = view.getWidth();
        float height = view.getHeight();
        float left = pictureRect.left * 2 / width - 1;
        float right = pictureRect.right * 2 / width - 1;
        float top = 1 - pictureRect.top * 2 / height;
        float bottom = 1 - pictureRect.bottom * 2 / height;
        return new float[]{left, bottom, right, bottom, left, top, right, top};
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updatePictureRect();
        view.requestRender();
    }

    GPUImageFilter getFilter() {
        return filter;
    }

    /** A width x height frame with the picture drawn through the filter, placed as the view places it. */
    Bitmap frame(GPUImageFilter filter, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect placed = place(width, height);
        if (bitmap != null && placed != null) {
            filter.draw(new Canvas(frame), bitmap, placed, width, height);
        }
        return frame;
    }

    /** A new bitmap of source through the filter (null: the current one). */
    Bitmap render(Bitmap source, GPUImageFilter filter) {
        Bitmap picture = (filter == null ? this.filter : filter).applyTo(source, source);
        return picture == source ? source.copy(Bitmap.Config.ARGB_8888, true) : picture;
    }

    /**
     * Works the picture rect out again from the view size; when it changed, the listeners hear it
     * and the tasks waiting for the placement run.
     */
    void updatePictureRect() {
        Rect placed = place(view.getWidth(), view.getHeight());
        pictureRect = placed == null ? new Rect() : placed;
        if (placed == null || placed.equals(shownRect)) {
            return;
        }
        shownRect = new Rect(placed);
        view.requestRender();
        for (GPUImageRenderer.OnImageRectListener listener : new ArrayList<>(rectListeners)) {
            Rect rect = new Rect(placed);
            mainHandler.post(() -> listener.onImageRect(rect));
        }
        for (Runnable task : placementTasks) {
            mainHandler.post(task);
        }
        placementTasks.clear();
    }

    // The picture fitted (CENTER_INSIDE) or filling (CENTER_CROP) a width x height frame, times the
    // ratio, centred; null without a picture or a size.
    private Rect place(int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        float scaleX = 1f * width / bitmap.getWidth();
        float scaleY = 1f * height / bitmap.getHeight();
        float scale = (scaleType == ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY)) * ratio;
        int pictureWidth = Math.round(bitmap.getWidth() * scale);
        int pictureHeight = Math.round(bitmap.getHeight() * scale);
        int left = (width - pictureWidth) / 2;
        int top = (height - pictureHeight) / 2;
        return new Rect(left, top, left + pictureWidth, top + pictureHeight);
    }
}
