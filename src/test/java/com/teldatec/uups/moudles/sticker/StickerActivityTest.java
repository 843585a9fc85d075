/*
 * Checks the image sticker screen opened from the picture editor on a 300x400 picture. Results are
 * read from the layer view's flattened bitmap or from a drawing of the view itself. openStickers
 * sets the screen and layers fields that every helper uses, so it must run first in each test;
 * tapItem then adds one sticker and waits for it. redSpan finds the red sticker on the middle row,
 * which lets moves, scaling and deletion be measured in picture pixels.
 */
package com.teldatec.uups.moudles.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StickerActivityTest extends AppTestCase {
    /**
     * A fresh picture for each test instance, kept so results can be compared with it.
     */
    private final Bitmap origin = picture(300, 400);
    private StickerActivity screen;
    private MultipleLayersView layers;

    @Test
    public void tappedStickerIsAddedAndCompleteSavesIt() throws Exception {
        openStickers();
        tapItem(1);
        click(screen, R.id.complete);

        Bitmap result = BitmapHolder.getOriginBitmap();
        assertTrue(screen.isFinishing());
        assertEquals(origin.getWidth(), result.getWidth());
        assertEquals(origin.getHeight(), result.getHeight());
        assertTrue(red(result.getPixel(150, 200)));
        assertEquals(origin.getPixel(5, 5), result.getPixel(5, 5));
    }

    @Test
    public void stickerMovesScalesAndIsDeletedByItsHandles() throws Exception {
        openStickers();
        tapItem(1);
        int[] placed = redSpan();
        // The scale at which the 300x400 picture fits the view. A 30 px drag on screen moves the
        // sticker 30 / scale picture pixels, for example 60 at scale 0.5.
        float scale = Math.min(layers.getWidth() / 300f, layers.getHeight() / 400f);
        float cx = layers.getWidth() / 2f, cy = layers.getHeight() / 2f;
        // The drag starts at the view's centre, where the first test finds a newly added sticker.
        drag(cx, cy, cx + 30, cy);
        int[] moved = redSpan();
        assertEquals(placed[0] + 30 / scale, moved[0], 2);
        // Moving must keep the sticker's width on that row, within 2 px.
        assertEquals(placed[1] - placed[0], moved[1] - moved[0], 2);

        // The turn/scale handle (bottom right) dragged outwards along the diagonal.
        float[] corners = layers.getFocusSticker().getCorners();
        // corners[4] and corners[5] are that handle's x and y; a 20 px diagonal drag must widen
        // the red span by more than 10%.
        drag(corners[4], corners[5], corners[4] + 20, corners[5] + 20);
        int[] scaled = redSpan();
        assertTrue(scaled[1] - scaled[0] > (moved[1] - moved[0]) * 1.1);

        View compare = screen.findViewById(R.id.compare);
        assertEquals(View.VISIBLE, compare.getVisibility());
        corners = layers.getFocusSticker().getCorners();
        // A zero-length drag on the top-left corner (corners 0 and 1) deletes the sticker: none
        // remains, and redSpan finds no red, so it gives -1.
        drag(corners[0], corners[1], corners[0], corners[1]);
        assertEquals(0, layers.getStickerSize());
        assertEquals(-1, redSpan()[0]);
        // Compare is visible while a sticker exists and is waited on until it turns invisible once
        // none is left.
        waitFor(() -> compare.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void resetRemovesEveryStickerAndCompareHidesThem() throws Exception {
        openStickers();
        tapItem(1);
        // The first sticker is dragged up to a quarter of the height before a second one is added,
        // so two stickers exist for reset to remove.
        drag(layers.getWidth() / 2f, layers.getHeight() / 2f, layers.getWidth() / 2f, layers.getHeight() / 4f);
        tapItem(1);
        View reset = screen.findViewById(R.id.reset);
        // With stickers present, the reset button is selected.
        assertTrue(reset.isSelected());

        View compare = screen.findViewById(R.id.compare);
        long t = SystemClock.uptimeMillis();
        // While compare is held down, the drawn view must show no sticker at its centre; after
        // release, the red is back.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(red(shot().getPixel(layers.getWidth() / 2, layers.getHeight() / 2)));
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(red(shot().getPixel(layers.getWidth() / 2, layers.getHeight() / 2)));

        click(screen, R.id.reset);
        assertEquals(0, layers.getStickerSize());
        assertFalse(reset.isSelected());
        // After reset, the flattened bitmap must equal the untouched picture.
        assertTrue(layers.getBitmapWithStickerApplied().sameAs(origin));
    }

    @Test
    public void stickerGoesOverAFoundFace() throws Exception {
        openStickers();
        // The tracker's answer when it finds a face (its licence refuses here): a face 260 px wide
        // round (200, 228) of the picture.
        screen.onFacesDetected(faceInfos());
        tapItem(1);
        Sticker sticker = layers.getFocusSticker();
        float scale = Math.min(layers.getWidth() / 300f, layers.getHeight() / 400f);
        float left = (layers.getWidth() - 300 * scale) / 2, top = (layers.getHeight() - 400 * scale) / 2;
        // The sticker's centre and width are mapped back to picture pixels by removing the border
        // offset and dividing by scale. For example, a 600x600 view gives scale min(2, 1.5) = 1.5,
        // a 450x600 picture area, left 75 and top 0.
        assertEquals(200, (sticker.getCenter()[0] - left) / scale, 1);
        assertEquals(228, (sticker.getCenter()[1] - top) / scale, 1);
        assertEquals(260, (sticker.getCorners()[2] - sticker.getCorners()[0]) / scale, 1);
    }

    /**
     * Scans the middle row of the flattened picture for the first and last red columns; both stay
     * -1 when no pixel is red.
     */
    private int[] redSpan() {
        Bitmap result = layers.getBitmapWithStickerApplied();
        int y = result.getHeight() / 2, first = -1, last = -1;
        for (int x = 0; x < result.getWidth(); x++) {
            if (red(result.getPixel(x, y))) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        return new int[]{first, last};
    }

    private void openStickers() throws Exception {
        PicEditActivity editor = openEditor(origin);
        click(editor, R.id.btn_sticker);
        screen = (StickerActivity) follow(editor);
        layers = screen.findViewById(R.id.multiView);
    }

    private void tapItem(int index) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list must show all three items before one is tapped, and the method returns only
        // once the sticker count has risen by one.
        waitFor(() -> list.getChildCount() == 3);
        int before = layers.getStickerSize();
        assertTrue(list.getChildAt(index).performClick());
        waitFor(() -> layers.getStickerSize() == before + 1);
    }

    // The dot sticker's red.
    private static boolean red(int pixel) {
        // Within 12 of both red 229 and green 57, so scaled or smoothed pixels still count; blue
        // is not checked.
        return Math.abs(Color.red(pixel) - 229) < 12 && Math.abs(Color.green(pixel) - 57) < 12;
    }

    private Bitmap shot() {
        // A drawing of the view as currently shown, including what compare hides.
        Bitmap bitmap = Bitmap.createBitmap(layers.getWidth(), layers.getHeight(), Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Down, then five evenly spaced moves 10 ms apart, then up at the end point; with equal start
     * and end points this acts as a tap.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        layers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            layers.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        layers.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }
}
