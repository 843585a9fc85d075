/*
 * Drives the border screen reached from the editor's edit popup: openBorder stores the screen and
 * its poster view in fields, choose picks a border and waits for layout, and each test then reads
 * the poster's rendered result. The test picture's dark square is the marker: darkSpan finds its
 * first and last pixel on the result's middle row, so its centre shows placement, its shift shows
 * a pan and its width shows a zoom.
 */
package com.teldatec.uups.moudles.aborder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.aborder.poster.Layer;
import com.teldatec.uups.moudles.aborder.poster.PosterModel;
import com.teldatec.uups.moudles.aborder.poster.PosterView;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AborderActivityTest extends AppTestCase {
    /**
     * Expected frame colour at the result's corner for border 1, matched within 3 on red and blue
     * only.
     */
    private static final int WOOD = Color.rgb(141, 110, 99);
    /**
     * A 300 x 400 picture whose dark square covers x 101..199 (|x - 150| < 50); the rest is a ramp
     * with green fixed at 180.
     */
    private final Bitmap origin = picture(300, 400);
    private Activity border;
    private PosterView poster;

    @Test
    public void chosenBorderFramesThePictureAndCompleteSavesIt() throws Exception {
        openBorder();
        choose(1);
        click(border, R.id.complete);

        Bitmap result = BitmapHolder.getOriginBitmap();
        assertTrue(border.isFinishing());
        // The border's 720 x 960 shape, the wood frame round the edge and the picture's middle
        // (the dark square) in the middle of the border's hole.
        assertEquals(0.75f, result.getWidth() / (float) result.getHeight(), 0.01f);
        assertEquals(Color.red(WOOD), Color.red(result.getPixel(2, 2)), 3);
        assertEquals(Color.blue(WOOD), Color.blue(result.getPixel(2, 2)), 3);
        int[] dark = darkSpan(result);
        assertEquals(result.getWidth() / 2f, (dark[0] + dark[1]) / 2f, 2);
    }

    @Test
    public void dragPansAndPinchZoomsThePicture() throws Exception {
        openBorder();
        choose(1);
        View model = poster.getModelView();
        float cx = model.getWidth() / 2f, cy = model.getHeight() / 2f;
        int[] before = darkSpan(poster.getResult());
        touch(model, MotionEvent.ACTION_DOWN, cx, cy);
        // Five 4 px steps carry the finger 20 px right of where it went down.
        for (int i = 1; i <= 5; i++) {
            touch(model, MotionEvent.ACTION_MOVE, cx + 4 * i, cy);
        }
        touch(model, MotionEvent.ACTION_UP, cx + 20, cy);
        int[] panned = darkSpan(poster.getResult());
        // The left edge moves by the drag and the width stays, so the pan did not rescale the
        // picture.
        assertEquals(before[0] + 20, panned[0], 2);
        assertEquals(before[1] - before[0], panned[1] - panned[0], 2);

        // Two fingers 40 px apart spread to 80 px: the picture grows about its middle.
        pinch(model, cx, cy, 20, 40);
        int[] zoomed = darkSpan(poster.getResult());
        // The pinch doubles the finger gap; the span must grow by more than half.
        assertTrue(zoomed[1] - zoomed[0] > (panned[1] - panned[0]) * 1.5);
    }

    @Test
    public void compareShowsTheOriginalAndKeepsThePan() throws Exception {
        openBorder();
        View compare = border.findViewById(R.id.compare);
        // Compare stays hidden until a border is chosen.
        assertEquals(View.INVISIBLE, compare.getVisibility());
        choose(2);
        assertEquals(View.VISIBLE, compare.getVisibility());
        View model = poster.getModelView();
        int placed = darkSpan(poster.getResult())[0];
        touch(model, MotionEvent.ACTION_DOWN, 100, 100);
        touch(model, MotionEvent.ACTION_MOVE, 120, 100);
        touch(model, MotionEvent.ACTION_UP, 120, 100);

        // While compare is held, the GPU view with the untouched picture replaces the poster;
        // release swaps them back.
        touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        View gpu = border.findViewById(R.id.gpuimage);
        assertTrue(gpu.getVisibility() == View.VISIBLE && poster.getVisibility() == View.GONE);
        touch(compare, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(gpu.getVisibility() == View.GONE && poster.getVisibility() == View.VISIBLE);
        // The 20 px pan made before the press is still in the result.
        assertEquals(placed + 20, darkSpan(poster.getResult())[0], 2);
    }

    @Test
    public void aNewPosterIsFittedAndTheAlternatePictureComesAndGoes() throws Exception {
        openBorder();
        choose(1);
        // A poster set straight on the drawn view, without the screen's own resize, is drawn too.
        poster.getResult();
        Bitmap border = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        border.eraseColor(Color.BLUE);
        poster.setModel(new PosterModel(border, new ArrayList<>()));
        idle();
        // Pixel (2, 2) now comes from the new poster's blue border.
        assertEquals(Color.BLUE, poster.getResult().getPixel(2, 2));

        // Decoded pictures are immutable: at scale 1 they come back as themselves.
        Bitmap main = picture(40, 30).copy(Bitmap.Config.ARGB_8888, false);
        Layer layer = new Layer(main, 0);
        // The alt picture is set, cleared and set again; the main picture must survive and the
        // scale stay 1.
        layer.setAltBitmap(picture(40, 30).copy(Bitmap.Config.ARGB_8888, false));
        layer.clearAltBitmap();
        layer.setAltBitmap(picture(40, 30).copy(Bitmap.Config.ARGB_8888, false));
        assertEquals(1f, layer.getScale(), 0f);
        assertFalse(main.isRecycled());
    }

    private void openBorder() throws Exception {
        PicEditActivity editor = openEditor(origin);
        // Index 4 of the edit popup's options opens the border screen.
        border = openOption(editor, R.id.btn_edit, 4);
        poster = border.findViewById(R.id.posterView);
    }

    private void choose(int index) throws Exception {
        RecyclerView list = border.findViewById(R.id.uups_recycler_view);
        // Three border cells must be bound first; the index is 0-based, so choose(1) takes the
        // second.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(list.getChildAt(index).performClick());
        // getResult and the touches need the model view laid out, hence the width check.
        waitFor(() -> poster.getVisibility() == View.VISIBLE && poster.getModelView().getWidth() > 0);
    }

    // First and last dark pixel on the middle row.
    private static int[] darkSpan(Bitmap bitmap) {
        // Both ends stay -1 when the row has no dark pixel.
        int y = bitmap.getHeight() / 2, first = -1, last = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (dark(bitmap.getPixel(x, y))) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        return new int[]{first, last};
    }

    private static boolean dark(int pixel) {
        // 68 is DKGRAY's channel value; the ramp's green of 180 never falls within 20 of it, and
        // blue is not checked.
        return Math.abs(Color.red(pixel) - 68) < 20 && Math.abs(Color.green(pixel) - 68) < 20;
    }

    // A two-finger gesture about (x, y): the fingers start span apart and end at twice that.
    private static void pinch(View view, float x, float y, float half, float span) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone, half to the left of the centre.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - half, y, 0));
        for (int step = 0; step <= 4; step++) {
            // The half-gap grows from span/2 to span: with span 40 it is 20 at step 0 and 40 at
            // step 4, so 40 px apart becomes 80.
            float d = span / 2 * (1 + step / 4f);
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = x - d;
            at[1].x = x + d;
            at[0].y = at[1].y = y;
            // Step 0 adds the second finger: ACTION_POINTER_DOWN with pointer index 1 packed into
            // the action's index bits.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }
}
