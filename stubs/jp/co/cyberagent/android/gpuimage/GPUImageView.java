package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the picture view of the GPUImage fork. The fork renders with OpenGL;
 * this one draws in software: the current picture through its filter, fitted in the view, on the
 * background colour. Like the fork, it holds one first child where the GL surface would be.
 * Captures return new bitmaps at the picture's own resolution.
 */
public class GPUImageView extends FrameLayout {

    /** A width and height. */
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private GPUImage gpuImage;
    private Bitmap shown;
    private int backgroundColor = Color.BLACK;

    public GPUImageView(Context context) {
        super(context);
        init(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        // Where the fork keeps its GL surface: a first child that draws nothing here.
        addView(new View(context));
        gpuImage = new GPUImage(this);
        initAttributes(context, attrs);
    }

    /** Init hook for subclasses, called from both constructors once getGPUImage() is there. */
    protected void initAttributes(Context context, AttributeSet attrs) {
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return gpuImage.getFilter();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    /** Background colour, each part 0..1. */
    public void setBackgroundColor(float red, float green, float blue) {
        backgroundColor = Color.rgb(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
        postInvalidate();
    }

    /** Draws again, with the filter's current parameters. */
    public void requestRender() {
        shown = null;
        postInvalidate();
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilter(null);
    }

    /** The picture through the given filter (null: the current one), at its own resolution. */
    public Bitmap getBitmapWithFilter(GPUImageFilter filter) {
        Bitmap bitmap = gpuImage.getBitmap();
        return bitmap == null ? null : gpuImage.render(bitmap, filter);
    }

    /** The part of the filtered picture under viewRect (view pixels), at the picture's resolution. */
    public Bitmap getBitmapWithFilterInRect(Rect viewRect) {
        Bitmap picture = getBitmapWithFilterApplied();
        Rect pictureRect = gpuImage.getPictureRect();
        if (picture == null || pictureRect.isEmpty()) {
            return picture;
        }
        float scale = 1f * picture.getWidth() / pictureRect.width();
        Rect part = new Rect(Math.round((viewRect.left - pictureRect.left) * scale),
                Math.round((viewRect.top - pictureRect.top) * scale),
                Math.round((viewRect.right - pictureRect.left) * scale),
                Math.round((viewRect.bottom - pictureRect.top) * scale));
        if (!part.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
            return picture;
        }
        return Bitmap.createBitmap(picture, part.left, part.top, part.width(), part.height());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        gpuImage.updatePictureRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (gpuImage.getBitmap() == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (shown == null) {
            shown = gpuImage.frame(gpuImage.getFilter(), getWidth(), getHeight());
        }
        canvas.drawBitmap(shown, 0, 0, null);
    }
}
