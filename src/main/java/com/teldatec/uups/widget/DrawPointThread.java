/*
 * Runs a render loop for a DrawPointView until its stopped flag is set. Each pass redraws every
 * non-null point array in the view's shape onto its surface, scaled from source-image coordinates
 * to the surface height. Each array holds x, y pairs; the first point of each is red and the rest
 * green.
 */
package com.teldatec.uups.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

class DrawPointThread extends  Thread {
    final DrawPointView view;
    DrawPointThread(DrawPointView v) {
        this.view = v;
    }

    @Override
    public void run() {
        // A 99-pair buffer; each array is copied in, and every pair in the buffer is drawn,
        // whatever the array's length.
        float[] pointsTmp = new float[198];
        while (!view.stopped) {
            // No scale can be computed until setSourceSize supplies a non-zero height, so no
            // drawing happens before then.
            if(view.sourceHeight == 0)
                continue;
            Canvas canvas = view.getHolder().lockCanvas();

            if (canvas != null) {
                int w = view.getHolder().getSurfaceFrame().width();
                int h = view.getHolder().getSurfaceFrame().height();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                Matrix matrix = new Matrix();

                // Scale only, no translation: with a 1920 px tall surface and sourceHeight 480,
                // each source unit becomes 4 px.
                float scale = (float) h / view.sourceHeight;
                matrix.setScale(scale, scale);
                canvas.setMatrix(matrix);

                Paint mPointPaint = new Paint();
                mPointPaint.setStyle(Paint.Style.STROKE);
                mPointPaint.setStrokeWidth(7);
                for (float[] points : view.shape) {
                    if (points == null)
                        continue;

                    System.arraycopy(points, 0, pointsTmp, 0, points.length);

                    for (int i = 0; i < pointsTmp.length; i += 2) {
                        float x;
                        float y;
                        // Horizontal input is turned a quarter turn: with sourceWidth 640, (100,
                        // 50) is drawn at (590, 100) before scaling.
                        if (view.horizontal) {
                            x = view.sourceWidth - pointsTmp[i+1] ;
                            y = pointsTmp[i] ;
                            mPointPaint.setColor(Color.rgb(0, 255, 0));
                            if (i == 0)
                                mPointPaint.setColor(Color.rgb(255, 0, 0));
                            canvas.drawPoint(x, y, mPointPaint);
                        } else {
                            x = pointsTmp[i];
                            y = pointsTmp[i+1];
                            mPointPaint.setColor(Color.rgb(0, 255, 0));
                            if (i == 0)
                                mPointPaint.setColor(Color.rgb(255, 0, 0));
                            canvas.drawPoint(x, y, mPointPaint);
                        }
                    }
                }
                view.getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }
}
