/*
 * Drives the GPU mosaic screen through the shared mosaic steps. It opens the screen from the
 * editor's option list and feeds synthetic finger strokes to the touch mask, placed in the
 * coordinates of the fitted picture. It then reads the filtered bitmap back to see how flat a row
 * is. Strokes, eraser, undo, redo, reset, brush size and compare are judged by whether the sampled
 * row is mostly equal neighbours (pixelated, above 0.7) or mostly varied (below 0.3).
 */
package com.teldatec.uups.moudles.mosaic;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GPUMosaicActivityTest extends MosaicTestCase {
    /**
     * Set by openMosaic; shown and stroke both read it, so the screen must be opened before either
     * is called.
     */
    private TeldaTecGPUPicImageView gpu;

    @Test
    public void penStrokePixelatesAndCompleteSavesIt() throws Exception {
        penStrokeAndComplete();
    }

    @Test
    public void eraserUndoRedoAndReset() throws Exception {
        openMosaic();
        stroke(0.2f);
        click(mosaic, R.id.earse);
        stroke(0.2f);
        // The eraser stroke along the same row takes the pixelation back out.
        assertTrue(flat(shown(), 0.2f) < 0.3f);
        click(mosaic, R.id.undo);
        // Undo removes only the eraser stroke, so the pen's pixelation shows again.
        assertTrue(flat(shown(), 0.2f) > 0.7f);
        click(mosaic, R.id.redo);
        assertTrue(flat(shown(), 0.2f) < 0.3f);
        click(mosaic, R.id.undo);
        // The undo before this brings the pen stroke back; reset then clears it to the plain
        // picture.
        click(mosaic, R.id.reset);
        assertTrue(flat(shown(), 0.2f) < 0.3f);
        // Reset is one more entry: undo brings the strokes back.
        click(mosaic, R.id.undo);
        assertTrue(flat(shown(), 0.2f) > 0.7f);
    }

    @Test
    public void circleSliderSetsTheBrushSize() throws Exception {
        openMosaic();
        ViewGroup sizes = mosaic.findViewById(R.id.circle_slider);
        // The second size circle, a thinner brush than the last child picked below.
        sizes.getChildAt(1).performClick();
        stroke(0.8f);
        // A row 6 % of the picture below the stroke: outside the thin brush, inside the thick one.
        float thin = flat(shown(), 0.86f);
        // Undo drops the thin stroke so that the thick one is measured on its own.
        click(mosaic, R.id.undo);
        sizes.getChildAt(sizes.getChildCount() - 1).performClick();
        stroke(0.8f);
        assertTrue(thin < 0.3f && flat(shown(), 0.86f) > 0.7f);
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        openMosaic();
        stroke(0.2f);
        View compare = mosaic.findViewById(R.id.compare);
        assertEquals(View.VISIBLE, compare.getVisibility());
        long t = SystemClock.uptimeMillis();
        // Holding compare down shows the original picture, unchanged.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        assertTrue(shown().sameAs(origin));
        // Lifting the finger brings the stroked picture back.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertTrue(flat(shown(), 0.2f) > 0.7f);
    }

    @Override
    protected void openMosaic() throws Exception {
        // Opens the editor on the shared picture, then takes the option at index 6 under its edit
        // button.
        mosaic = openOption(openEditor(origin), R.id.btn_edit, 6);
        gpu = mosaic.findViewById(R.id.gpuimage);
    }

    private Bitmap shown() {
        return gpu.getBitmapWithFilterApplied();
    }

    @Override
    protected void stroke(float height) {
        View touch = mosaic.findViewById(R.id.touchMask);
        // Touches go in the screen coordinates of the picture's rect inside the view, so the
        // stroke lands on the picture however it is fitted.
        Rect rect = gpu.getGPUImage().getPictureRect();
        float y = rect.top + height * rect.height();
        long t = SystemClock.uptimeMillis();
        // Down at 20 % of the width, then ten moves of 6 % each, ending at 80 % where the finger
        // lifts; in a 300 px wide rect that runs from x 60 to x 240.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.left + 0.2f * rect.width(), y, 0));
        for (int i = 1; i <= 10; i++) {
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    rect.left + (0.2f + 0.06f * i) * rect.width(), y, 0));
        }
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, rect.left + 0.8f * rect.width(), y, 0));
        idle();
    }
}
