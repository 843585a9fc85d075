/*
 * Draws a picture that the user can cover with a blocky mosaic by finger strokes, and erase back
 * to the picture. Three bitmaps work together: the source picture, a mosaic built once from it in
 * cells of one sampled colour, and a transparent mask onto which strokes are painted or cleared.
 * Each draw shows the mosaic first, then paints the source only where the mask is empty, so
 * painted areas reveal the mosaic. Strokes are recorded as paths with a width and a mode, so undo
 * and each measure rebuild the mask by replaying them, while redo paints one stroke on top.
 * setImageBitmap must come before the first measure.
 */
package com.teldatec.uups.moudles.mosaic.maskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.core.common.view.BaseCPUView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapIo;
import unnamed.DensityUtils;

public class MosaicView extends BaseCPUView implements MosaicOperations {

    private Path currentPath;
    private Paint strokePaint;
    /**
     * Strokes in the order they were painted; replaying them in this order rebuilds the mask.
     */
    private static List<Stroke> strokes;
    /**
     * Strokes taken off by undo, with the most recent one last, waiting for redo.
     */
    private List<Stroke> redoStrokes;

    // The normal bitmap to show.
    private Bitmap sourceBitmap;
    // The bitmap show transparentColor and mask.
    private Bitmap maskBitmap;
    // The mosaic color to cover.
    private Bitmap mosaicBitmap;

    private Canvas maskCanvas;
    private Paint previewPaint;
    private int imageHeight;
    private int imageWidth;
    private float lastX;
    private float lastY;

    /**
     * Width in pixels for new strokes, copied into each Stroke on touch down.
     */
    private int brushWidth = 30;
    private Stroke currentStroke;
    private boolean eraserMode;

    private boolean gridBuilt;
    /**
     * Side of one mosaic cell in pixels, taken from 10 dp.
     */
    private int gridCellSize;

    private int viewWidth;
    private int viewHeight;


    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        currentPath = new Path();
        strokes = new ArrayList<>();
        redoStrokes = new ArrayList<>();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(brushWidth);

        previewPaint = new Paint();
        previewPaint.setAntiAlias(true);
        previewPaint.setColor(Color.RED);
        previewPaint.setStyle(Paint.Style.STROKE);
        previewPaint.setStrokeWidth(brushWidth);

        gridCellSize = DensityUtils.dpToPx(10);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                // A fresh Path for each gesture, because the recorded Stroke keeps a reference to
                // it.
                currentPath = new Path();
                currentPath.moveTo(x, y);
                currentStroke = new Stroke();
                currentStroke.path = currentPath;
                currentStroke.width = brushWidth;
                currentStroke.eraser = eraserMode;
                // Undo and redo leave the paint at the last replayed stroke's width.
                strokePaint.setStrokeWidth(brushWidth);
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                // Smooths the line: the previous touch point becomes the control point and the
                // curve ends halfway to the new point, so last (10,10) and new (20,30) end the
                // curve at (15,20).
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                if (eraserMode) {
                    // CLEAR wipes mask pixels under the path so the source shows again there. The
                    // mode is removed right after because the same paint draws pen strokes and the
                    // layers in onDraw.
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    // The whole path so far is drawn on every move, so the mask shows the complete
                    // stroke before the finger lifts.
                    maskCanvas.drawPath(currentPath, strokePaint);
                    strokePaint.setXfermode(null);
                } else {
                    maskCanvas.drawPath(currentPath, strokePaint);
                }
                postInvalidate();
                // After drawing, the move event is also passed on to the default handling.
                handled = super.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A stroke joins the history only when the finger lifts.
                strokes.add(currentStroke);
                // A new stroke ends the redo history.
                redoStrokes.clear();
                break;
            }
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only build grid once.
        if (!gridBuilt) {
            gridBuilt = true;
            // The bitmap returned here replaces the source, and its size fixes the image, view and
            // mosaic dimensions.
            sourceBitmap = BitmapIo.fitToView(sourceBitmap, this, true);
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
            // Any earlier mosaic is released before a new grid is built from the replaced source.
            BitmapIo.recycle(mosaicBitmap);
            mosaicBitmap = getGridMosaic();
        }
        // The view takes the fitted picture's size, which every draw and the result assume.
        viewWidth = imageWidth;
        viewHeight = imageHeight;


        setMeasuredDimension(viewWidth, viewHeight);
        // Each measure recreates the mask at the current size and replays the whole history onto
        // it.
        redrawStrokes();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Draw the temp image when comparing the difference when editing.
        if (comparing) {
            // Comparison shows the untouched source alone, without the mosaic or mask.
            canvas.drawBitmap(sourceBitmap,
                    new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new Rect(0, 0, viewWidth, viewHeight),
                    strokePaint);
            return;
        }
        canvas.drawBitmap(mosaicBitmap,
                new Rect(0, 0, mosaicBitmap.getWidth(), mosaicBitmap.getHeight()),
                new Rect(0, 0, viewWidth, viewHeight),
                null);

        // Mask and source are composited in an offscreen layer so that SRC_OUT meets only the mask
        // and not the mosaic already drawn below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG );

        canvas.drawBitmap(maskBitmap, 0, 0, strokePaint);
        // SRC_OUT keeps source pixels only where the mask is empty; where a stroke was painted the
        // source drops out and the mosaic beneath shows.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new Rect(0, 0, viewWidth, viewHeight),
                strokePaint);
        strokePaint.setXfermode(null);
        canvas.restoreToCount(layer);




    }

    @Override
    public void undo() {
        // Marks on a canvas can't be taken back, so undo moves the last stroke to the redo stack
        // and rebuilds the mask from the remaining strokes. An empty history does nothing.
        int last = strokes.size() - 1;
        if (last >= 0) {
            Stroke stroke = strokes.remove(last);
            redoStrokes.add(stroke);
            redrawStrokes();
        }
    }

    @Override
    public void redo() {
        if (redoStrokes.size() > 0) {
            int last = redoStrokes.size() - 1;
            Stroke stroke = redoStrokes.remove(last);
            strokes.add(stroke);
            // Redo only adds back the most recently undone stroke, so drawing it over the current
            // mask gives the same result as a full replay. The paint keeps this stroke's width
            // until the next touch down sets it again.
            strokePaint.setStrokeWidth(stroke.width);
            if (stroke.eraser) {
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                maskCanvas.drawPath(stroke.path, strokePaint);
                strokePaint.setXfermode(null);
            } else {
                maskCanvas.drawPath(stroke.path, strokePaint);
            }
            postInvalidate();
        }
    }

    @Override
    public void reset() {
        strokes.clear();
        redoStrokes.clear();
        redrawStrokes();
    }

    @Override
    public void setModeEraser(boolean eraser) {
        this.eraserMode = eraser;
    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // sourceBitmap becomes the image decoded from the temporary file, a separate bitmap from
        // the argument, and the file is deleted right away.
        File f = BitmapIo.saveToFile(bitmap, AppConstants.getDcimAlbumDir(), "masktmp.jpg");
        sourceBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        f.delete();
    }

    @Override
    public void setMaskBitmap(Bitmap bitmap) {

    }

    @Override
    public void setBrushWidth(float width) {
        // The stored width is truncated to whole pixels, so 42.7 becomes 42, while the paint keeps
        // the fractional value.
        brushWidth = (int) width;
        strokePaint.setStrokeWidth(width);
    }


    private void redrawStrokes() {
        // Release the old mask bitmap first.
        BitmapIo.recycle(maskBitmap);
        // The new mask matches the view size and starts fully transparent, which shows the whole
        // source.
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        //Redraw the strokes.
        for (int i = 0; i < strokes.size(); i++) {
            Stroke stroke = strokes.get(i);
            // Each stroke is replayed with its own recorded width and mode.
            strokePaint.setStrokeWidth(stroke.width);
            if (stroke.eraser) {
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                maskCanvas.drawPath(stroke.path, strokePaint);
                strokePaint.setXfermode(null);
            } else {
                maskCanvas.drawPath(stroke.path, strokePaint);
            }
        }
        postInvalidate();
    }

    private Bitmap getGridMosaic() {
        // Before the source has a size there is nothing to sample, so no mosaic is made.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        Bitmap mosaic = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mosaic);
        // Counts round up so that a partial strip at the edge gets its own cells: a width of 1085
        // with 30-pixel cells gives 37 columns, the last one 5 pixels wide.
        int gridColumnCount = (int) Math.ceil((float) imageWidth / gridCellSize);
        int gridRowCount = (int) Math.ceil((float) imageHeight / gridCellSize);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < gridColumnCount; i++) {
            for (int j = 0; j < gridRowCount; j++) {
                int left = i * gridCellSize;
                int top = j * gridCellSize;
                // Edge cells are clamped to the image bounds.
                int right = left + gridCellSize > imageWidth ? imageWidth : left + gridCellSize;
                int bottom = top + gridCellSize > imageHeight ? imageHeight : top + gridCellSize;
                // Each cell is filled with the colour of its top-left source pixel.
                int pixel = sourceBitmap.getPixel(left, top);
                Rect rect = new Rect(left, top, right, bottom);
                paint.setColor(pixel);
                canvas.drawRect(rect, paint);
            }
        }
        canvas.save();
        return mosaic;
    }

    /**
     * Get the result bitmap need to show.
     *
     */
    public Bitmap getBitmap() {
        // Uses the same composition as onDraw, but on a new bitmap of the source's size, so the
        // result does not depend on the comparison flag.
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mosaicBitmap,
                new Rect(0, 0, mosaicBitmap.getWidth(), mosaicBitmap.getHeight()),
                new Rect(0, 0, viewWidth, viewHeight),
                null);

        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG );

        canvas.drawBitmap(maskBitmap, 0, 0, strokePaint);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new Rect(0, 0, viewWidth, viewHeight),
                strokePaint);
        strokePaint.setXfermode(null);
        canvas.restoreToCount(layer);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        maskCanvas = null;
        // All three bitmaps are released and their references cleared when the view leaves the
        // window.
        BitmapIo.recycle(sourceBitmap);
        BitmapIo.recycle(maskBitmap);
        BitmapIo.recycle(mosaicBitmap);
        sourceBitmap = null;
        maskBitmap = null;
        mosaicBitmap = null;
    }

    /**
     * A recorded gesture: its path, the brush width at touch down, and whether it cleared the
     * mask.
     */
    private static class Stroke {
        public Path path;
        public int width;
        public boolean eraser;
    }
}
