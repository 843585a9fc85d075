/*
 * Draws face-tracking debug output on a transparent surface layered above the window: the picture
 * rectangle, Euler angles as text, and landmark points scaled from source-image coordinates into
 * that rectangle. Setters store state and post a draw message; handleMessage runs on a dedicated
 * HandlerThread, locks the surface canvas and redraws everything from the fields. The thread is
 * started in initView and quit when the view detaches.
 */
package com.teldatec.uups.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.commen.math.Euler;

public class DebugDrawView extends SurfaceView implements Handler.Callback {

    private static final int MSG_DRAW = 1;
    private Rect pictureRect;
    private FaceInfo faceInfo;
    private boolean cameraPreview;
    private Handler drawHandler;
    private int sourceWidth;
    private int sourceHeight;

    /**
     * Started in initView; drawHandler is bound to its looper, so drawDebugInfo runs on this
     * thread rather than the UI thread.
     */
    private HandlerThread drawThread = new HandlerThread(DebugDrawView.class.getSimpleName());

    public DebugDrawView(Context context) {
        super(context);
        initView();
    }

    public DebugDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DebugDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A surface on top with a translucent format lets the cleared areas show the views
        // beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        drawThread.start();
        drawHandler = new Handler(drawThread.getLooper(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void release() {
        setVisibility(View.GONE);
        drawThread.quitSafely();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DRAW:
                // lockCanvas returns null while the surface is not ready, and that draw is
                // dropped.
                Canvas canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    drawDebugInfo(canvas);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void drawDebugInfo(Canvas canvas) {
        canvas.save();
        // Clearing first wipes the previous frame, so a missing rectangle, a zero source height or
        // no face leaves the surface empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (pictureRect == null || sourceHeight == 0 || faceInfo == null) {
            canvas.restore();
            return;
        }

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(5);
        rectPaint.setColor(Color.rgb(0, 0, 255));

        canvas.drawRect(pictureRect, rectPaint);

        Euler euler = faceInfo.getEuler();
        if (euler != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setTextSize(50);
            canvas.drawText(String.format("roll=%.2f,picth=%.2f,yaw=%.2f",
                    euler.roll, euler.pitch, euler.yaw), 100, 100, paint);
        }

        // Maps source pixels into pictureRect by its height: with sourceHeight 1280 and a 640 px
        // tall rectangle at (40, 60), scale is 0.5 and a point (100, 200) lands at (90, 160). The
        // text above was drawn before this matrix, so it stays in view coordinates.
        Matrix matrix = new Matrix();
        float scale = 1.0f * pictureRect.height() / sourceHeight;
        matrix.setScale(scale, scale);
        matrix.postTranslate(pictureRect.left, pictureRect.top);
        canvas.setMatrix(matrix);

        Paint mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setTextSize(mPointPaint.getTextSize() * 1.5f);

        float[] points = faceInfo.getPoints();
        if (points != null) {
            for (int i = 0; i < points.length; i += 2) {
                float x, y;
                // For camera preview each point is turned a quarter turn: with sourceWidth 720,
                // (100, 200) becomes (520, 100).
                if (cameraPreview) {
                    x = sourceWidth - points[i + 1];
                    y = points[i];
                } else {
                    x = points[i];
                    y = points[i + 1];
                }
                rectPaint.setColor(Color.rgb(0, 255, 0));
                canvas.drawPoint(x, y, rectPaint);
            }
        }

        canvas.restore();
    }

    private void requestDraw() {
        // Dropping a queued draw first collapses a burst of setter calls into one redraw.
        drawHandler.removeMessages(MSG_DRAW);
        drawHandler.obtainMessage(MSG_DRAW).sendToTarget();
    }

    public void setPictureRect(Rect rect) {
        pictureRect = rect;
        // A zero-height rectangle is replaced by the whole surface frame; the argument must not be
        // null.
        if (pictureRect.height() == 0) {
            pictureRect = getHolder().getSurfaceFrame();
        }
        requestDraw();
    }

    public void setSourceSize(int w, int h) {
        sourceWidth = w;
        sourceHeight = h;
        requestDraw();
    }

    public void setPoints(float[][] shape) {
        requestDraw();
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setIsCameraPreview(boolean cameraPreview) {
        this.cameraPreview = cameraPreview;
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
        requestDraw();
    }

}
