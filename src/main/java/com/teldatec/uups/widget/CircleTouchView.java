/*
 * Shows a magnifier while a finger moves over the view. Each move renders, into a view-sized
 * offscreen bitmap, a circle holding an enlarged patch of the shared origin bitmap, ringed in the
 * colour of the pixel under the finger, with an icon at its centre, all drawn 300 px above the
 * touch. onTouchEvent calls drawMagnifier on each move and clears the touching flag on release,
 * and onDraw shows the cached bitmap only while that flag is set.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;

import unnamed.BitmapIo;
import unnamed.DebugLog;

public class CircleTouchView extends View {

    private static final String TAG = "CircleTouchView";

    private boolean touching = false;
    /**
     * Rebuilt on every move; the previous bitmap is recycled before the new one is allocated.
     */
    private Bitmap resultBitmap;
    private Canvas resultCanvas;
    private Paint maskPaint;
    private Paint ringPaint;
    private Bitmap iconBitmap;
    private Rect iconRect;

    public CircleTouchView(Context context) {
        super(context);
        initDrawing();
    }

    public CircleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public CircleTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawing();
    }

    public void initDrawing() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        iconBitmap = BitmapIo.decodeResource(getContext(), R.mipmap.icon);
        iconRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        ringPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resultBitmap != null && touching)
            canvas.drawBitmap(resultBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                drawMagnifier(x, y);
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }

    private void drawMagnifier(int x, int y) {
        Bitmap bitmap = BitmapHolder.getOriginBitmap();
        if (bitmap == null || bitmap.isRecycled())
            return;

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        DebugLog.logError(TAG, "bmp level:" + bmpWidth + " bmp height:" + bmpHeight);

        // sx and sy map view coordinates to origin bitmap pixels: for a 2000 px wide bitmap in a
        // 1000 px wide view, sx is 2 and a touch at x 300 samples px 600.
        float sx = (float) bitmap.getWidth() / getMeasuredWidth();
        float sy = (float) bitmap.getHeight() / getMeasuredHeight();
        DebugLog.logError(TAG, "sx:" + sx + " sy:" + sy);
        int px = (int) (x * sx);
        int py = (int) (y * sy);
        DebugLog.logError(TAG, "px:" + px + " py:" + py);
        // reset gives an opaque default paint for the mask circle and drops the SRC_IN mode set by
        // the previous call.
        maskPaint.reset();
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        resultCanvas = new Canvas(resultBitmap);
        int touchOffset = -300;
        resultCanvas.drawCircle(x, y + touchOffset, 200, maskPaint);//draw mask circle
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source square's half-size is px / 5, so it grows with px: at px 600, v is 6 and
        // extraStep 120, so a 240 px square is stretched into the 600 px square above the touch,
        // whose centre matches the mask circle.
        float v = px / 100f;
        int extraStep = (int) (v * 20);
        DebugLog.logError(TAG, "v:" + v + " v1:" + py / 100f);
        resultCanvas.drawBitmap(bitmap, new Rect(px - extraStep, py - extraStep, px + extraStep, py + extraStep)
                , new Rect(x - 300, y + touchOffset * 2, x + 300, y), maskPaint);

        // getPixel runs only when px and py are inside the bitmap. Otherwise the ring keeps the
        // paint's current colour.
        if (px >= 0 && py >= 0 && px < bmpWidth && py < bmpHeight)
            ringPaint.setColor(bitmap.getPixel(px, py));

        // The 30 px stroke centred on radius 200 spans radii 185 to 215, where the two accent
        // outlines are drawn below.
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(30);

        resultCanvas.drawCircle(x, y + touchOffset, 200, ringPaint);//draw color ring

        // An 80 px square centred on the circle centre, (x, y - 300).
        Rect touchRect = new Rect(x - 40, y - 340, x + 40, y - 260);
        resultCanvas.drawBitmap(iconBitmap, iconRect, touchRect, ringPaint);

        //draw stroke
        ringPaint.setStrokeWidth(3);
        ringPaint.setColor(getResources().getColor(R.color.colorAccent));
        resultCanvas.drawCircle(x, y + touchOffset, 215, ringPaint);
        resultCanvas.drawCircle(x, y + touchOffset, 185, ringPaint);
        invalidate();
    }
}
