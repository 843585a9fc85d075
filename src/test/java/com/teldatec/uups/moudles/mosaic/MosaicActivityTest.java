/*
 * Exercises the CPU mosaic screen, started by an intent from the editor. Its mask view holds the
 * bitmap that every check reads. Strokes are synthetic touch sequences across the view itself, so
 * their coordinates are in view pixels. The brush slider, the reset dialog and the undo history
 * are checked by how flat a row of that bitmap is. One test builds the view in code, measures and
 * lays it out at 300 by 300, and strokes it directly.
 */
package com.teldatec.uups.moudles.mosaic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.mosaic.maskview.MosaicView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MosaicActivityTest extends MosaicTestCase {
    /**
     * Set by openMosaic, or replaced by a view built in code; stroke and every check go through
     * it.
     */
    private MosaicView view;

    @Test
    public void penStrokePixelatesAndCompleteSavesIt() throws Exception {
        Bitmap result = penStrokeAndComplete();
        // The whole picture, in its own shape (the view takes the fitted picture's size).
        assertEquals(result.getWidth(), result.getHeight());
        // Compares the red channel of the original's corner pixel with the result's bottom-right
        // pixel, within 12, so the saved picture reaches all the way to its corner.
        assertEquals(Color.red(origin.getPixel(299, 299)), Color.red(result.getPixel(result.getWidth() - 1, result.getHeight() - 1)), 12);
    }

    @Test
    public void eraserUndoAndRedo() {
        openMosaic();
        stroke(0.2f);
        click(mosaic, R.id.earse);
        stroke(0.2f);
        assertTrue(flat(view.getBitmap(), 0.2f) < 0.3f);
        click(mosaic, R.id.undo);
        assertTrue(flat(view.getBitmap(), 0.2f) > 0.7f);
        click(mosaic, R.id.redo);
        assertTrue(flat(view.getBitmap(), 0.2f) < 0.3f);
    }

    @Test
    public void resetAsksFirst() {
        openMosaic();
        stroke(0.2f);
        click(mosaic, R.id.reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button cancels, so the stroke stays pixelated.
        assertTrue(dialog.findViewById(R.id.left_button).performClick());
        assertTrue(flat(view.getBitmap(), 0.2f) > 0.7f);
        click(mosaic, R.id.reset);
        // The right button confirms and clears the strokes.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick());
        assertTrue(flat(view.getBitmap(), 0.2f) < 0.3f);
    }

    @Test
    public void sliderSetsTheBrushWidth() {
        openMosaic();
        stroke(0.8f);
        // A row 8 % of the picture below the stroke: outside the 30 px brush, inside the 100 px one.
        float thin = flat(view.getBitmap(), 0.88f);
        click(mosaic, R.id.undo);
        // A tap at the slider's right end gives the widest brush.
        drag(mosaic.findViewById(R.id.slider), 1f);
        stroke(0.8f);
        assertTrue(thin < 0.3f && flat(view.getBitmap(), 0.88f) > 0.7f);
    }

    @Test
    public void strokeAfterUndoKeepsTheBrushWidthAndEndsRedo() {
        openMosaic();
        // A thin stroke near the bottom, then a thick one at 75 % after widening the brush.
        stroke(0.9f);
        drag(mosaic.findViewById(R.id.slider), 1f);
        stroke(0.75f);
        // Undo replays the thin stroke; the next (thick) stroke is drawn thick at once, and the
        // undone one can't be redone any more.
        click(mosaic, R.id.undo);
        // Row 28 % lies 8 % below this stroke, inside it only if the brush is still thick.
        stroke(0.2f);
        assertTrue(flat(view.getBitmap(), 0.28f) > 0.7f);
        click(mosaic, R.id.redo);
        // Row 70 % sits inside the undone thick stroke at 75 %; it stays varied because redo has
        // nothing left to bring back.
        assertTrue(flat(view.getBitmap(), 0.7f) < 0.3f);
    }

    @Test
    public void aViewMadeInCodeTakesTheBrushAndStrokes() {
        openMosaic();
        // The view is made with the activity as its context and lies outside any layout, so it
        // needs its own bitmap, brush width, measure and layout before it can be stroked.
        view = new MosaicView(mosaic);
        view.setImageBitmap(origin);
        view.setBrushWidth(40);
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        // Lays the view out at its measured size, so the getWidth and getHeight that stroke uses
        // are 300 and not zero.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        stroke(0.2f);
        assertTrue(flat(view.getBitmap(), 0.2f) > 0.7f);
    }

    @Override
    protected void openMosaic() {
        PicEditActivity editor = openEditor(origin);
        mosaic = start(MosaicActivity.class, new Intent(editor, MosaicActivity.class));
        view = mosaic.findViewById(R.id.maskView);
    }

    // A stroke across the view's middle, at this height of it.
    @Override
    protected void stroke(float height) {
        // Positions are fractions of the view's own size: at 0.2 in a 300 px high view, y is 60.
        float y = height * view.getHeight(), w = view.getWidth();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.2f * w, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, (0.2f + 0.06f * i) * w, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 0.8f * w, y, 0));
        idle();
    }

    // A tap on the slider at this part of its width.
    private static void drag(View slider, float part) {
        long t = SystemClock.uptimeMillis();
        // Scales by the width minus one, so part 1 lands on the last pixel inside the slider
        // rather than just past it.
        float x = part * (slider.getWidth() - 1);
        // Down, then up 50 ms later at the same point, with y fixed at 5 px.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
