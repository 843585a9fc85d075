/*
 * Tests the rise screen, where two lines bound a band of the picture and a slider stretches that
 * band, or stretches across it in slimming mode. Each test opens the screen from the editor on a
 * 300 by 400 picture. It then drives the slider, the lines and the buttons with synthetic drags.
 * Results are measured by counting the rows of the middle column that match the dark square,
 * either in the picture saved on complete or in a drawing of the GPU view. Dragging a line or
 * switching mode discards a pending stretch, and reset and close leave the editor's picture as it
 * was.
 */
package com.teldatec.uups.moudles.rise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RiseActivityTest extends AppTestCase {
    /**
     * Handed to the editor by openRise; later checks compare the saved picture and its dark rows
     * with it.
     */
    private final Bitmap origin = picture(300, 400);
    private Activity rise;

    @Test
    public void sliderStretchesTheBandAndCompleteSavesIt() throws Exception {
        openRise();
        stretch();
        click(rise, R.id.complete);

        Bitmap result = BitmapHolder.getOriginBitmap();
        assertTrue(rise.isFinishing());
        // The width is kept within 2 px, while the height grows by over 15 %.
        assertEquals(origin.getWidth(), result.getWidth(), 2);
        assertTrue(result.getHeight() > origin.getHeight() * 1.15);
        // The dark square lies in the band between the lines: it grows, the ends keep their colours
        // (the capture's rect is truncated to whole pixels, so its first row may be empty).
        assertTrue(darkRows(result) > darkRows(origin) * 1.3);
        assertEquals(Color.blue(origin.getPixel(150, 1)), Color.blue(result.getPixel(150, 1)), 2);
        // The original's bottom row 398 matches the result's second-to-last row in blue, within 2,
        // because the stretch pushes it down.
        assertEquals(Color.blue(origin.getPixel(150, 398)), Color.blue(result.getPixel(150, result.getHeight() - 2)), 2);
    }

    @Test
    public void draggedLineMovesTheBand() throws Exception {
        openRise();
        Rect picture = ((RiseGpuImageView) rise.findViewById(R.id.gpuimage)).getBitmapRect();
        View lines = rise.findViewById(R.id.riseView);
        // The first line (35 % of the picture) goes below the dark square, which then stays as it is.
        float first = picture.top + 0.35f * picture.height();
        // x stays at the middle, and y moves from the line to 72 % of the picture.
        drag(lines, lines.getWidth() / 2f, lines.getWidth() / 2f, first, picture.top + 0.72f * picture.height());
        stretch();
        click(rise, R.id.complete);

        Bitmap result = BitmapHolder.getOriginBitmap();
        // The picture still grows a little, but the square keeps its row count within 3.
        assertTrue(result.getHeight() > origin.getHeight() * 1.02);
        assertEquals(darkRows(origin), darkRows(result), 3);
    }

    @Test
    public void slimmingModeStretchesAcross() throws Exception {
        openRise();
        click(rise, R.id.btn_slimming);
        stretch();
        click(rise, R.id.complete);

        Bitmap result = BitmapHolder.getOriginBitmap();
        // The height is kept within 2 px, while the width grows by over 10 %.
        assertEquals(origin.getHeight(), result.getHeight(), 2);
        assertTrue(result.getWidth() > origin.getWidth() * 1.1);
    }

    @Test
    public void lineDragOrModeSwitchDiscardsTheStretch() throws Exception {
        openRise();
        View gpu = rise.findViewById(R.id.gpuimage);
        int plain = darkRows(shot(gpu));
        stretch();
        click(rise, R.id.btn_slimming);
        // Switching to slimming and back to rise leaves the unstretched picture showing.
        click(rise, R.id.btn_rise);
        assertEquals(plain, darkRows(shot(gpu)));

        stretch();
        Rect picture = ((RiseGpuImageView) gpu).getBitmapRect();
        View lines = rise.findViewById(R.id.riseView);
        float second = picture.top + 0.8f * picture.height();
        // A 5 px drag of the second line at 80 % throws the stretch away, so complete keeps the
        // original height.
        drag(lines, lines.getWidth() / 2f, lines.getWidth() / 2f, second, second + 5);
        click(rise, R.id.complete);
        assertEquals(origin.getHeight(), BitmapHolder.getOriginBitmap().getHeight(), 2);
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        openRise();
        View gpu = rise.findViewById(R.id.gpuimage);
        View compare = rise.findViewById(R.id.compare);
        // Compare stays hidden until there is a stretch.
        assertEquals(View.INVISIBLE, compare.getVisibility());
        int plain = darkRows(shot(gpu));
        stretch();
        int stretched = darkRows(shot(gpu));
        assertEquals(View.VISIBLE, compare.getVisibility());
        assertTrue(stretched > plain * 1.2);

        long t = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        // While compare is held, the view draws the unstretched picture.
        assertEquals(plain, darkRows(shot(gpu)));
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(stretched, darkRows(shot(gpu)));
    }

    @Test
    public void resetAndCloseKeepTheHistory() throws Exception {
        openRise();
        View gpu = rise.findViewById(R.id.gpuimage);
        int plain = darkRows(shot(gpu));
        stretch();
        click(rise, R.id.reset);
        // Reset brings the plain picture back.
        assertEquals(plain, darkRows(shot(gpu)));

        click(rise, R.id.close);
        assertTrue(rise.isFinishing());
        // Close leaves the very same bitmap as the editor's picture.
        assertSame(origin, BitmapHolder.getOriginBitmap());
    }

    @Test
    public void linesShowAfterTheViewIsAttachedAgainAndInAViewMadeInCode() throws Exception {
        openRise();
        View lines = rise.findViewById(R.id.riseView);
        ViewGroup frame = (ViewGroup) lines.getParent();
        frame.removeView(lines);
        // Detaches the lines view and attaches it again at index 1 of its parent; it must still
        // draw its lines.
        frame.addView(lines, 1);
        idle();
        assertTrue(drawsSomething(lines));

        // A lines view built in code with the activity as context also draws once it is laid out
        // at full size.
        RiseTouchView made = new RiseTouchView(rise);
        frame.addView(made, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        idle();
        assertTrue(drawsSomething(made));
    }

    private void openRise() throws Exception {
        PicEditActivity editor = openEditor(origin);
        click(editor, R.id.btn_rise);
        rise = follow(editor);
    }

    // Drags the slider from its centre (0) to its right end (100).
    private void stretch() {
        View slider = rise.findViewById(R.id.slider);
        // A horizontal drag along the slider's vertical centre; ending at the width minus one
        // keeps the end inside the slider.
        drag(slider, slider.getWidth() / 2f, slider.getWidth() - 1f, slider.getHeight() / 2f, slider.getHeight() / 2f);
    }

    // Rows of the middle column that are the dark square.
    private static int darkRows(Bitmap bitmap) {
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, y);
            // A pixel counts when its red and green are both within 20 of 68; blue is not checked.
            rows += Math.abs(Color.red(pixel) - 68) < 20 && Math.abs(Color.green(pixel) - 68) < 20 ? 1 : 0;
        }
        return rows;
    }

    private static boolean drawsSomething(View view) {
        Bitmap shot = shot(view);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                // Any pixel with alpha above zero counts; a view that draws nothing leaves the new
                // ARGB bitmap fully transparent.
                if (Color.alpha(shot.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap shot(View view) {
        // Needs a laid-out view, because createBitmap throws when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void drag(View view, float x0, float x1, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves in equal tenths of the distance: from 150 to 299, each step adds 14.9.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }
}
