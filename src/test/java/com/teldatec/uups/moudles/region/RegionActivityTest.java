/*
 * Runs the whole replace-background path against stub server files. The editor's background option
 * opens the region screen with a cached mask. Finger strokes on its touch mask grow the region, or
 * cut it in eraser mode, and undo, redo and a return to the first mask move through that history.
 * Complete hands the edited mask to the background screen, where a listed or album background
 * fills the area outside the mask while pixels inside keep the original's colours. Complete there
 * writes the shown picture back as the editor's picture.
 */
package com.teldatec.uups.moudles.region;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.segmentation.ReplaceBgActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.BitmapCache;
import unnamed.BitmapIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replace background from the editor's background popup: the segmentation server's mask is shown
 * in the region editor, strokes grow and cut it, undo / redo / back to the first mask; complete
 * opens the background screen, where a listed or album background fills in around the mask.
 */
public class RegionActivityTest extends AppTestCase {

    @Test
    public void serverMaskIsEditedThenBackgroundsFillAroundItAndCompleteGoesToEditor() throws Exception {
        // Serves files from this folder; the mask and the background list checked below come
        // through it.
        startServer(new File("stubs/server/www"));
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        RegionActivity region = (RegionActivity) openOption(editor, R.id.btn_background, 0);
        String first = region.getIntent().getStringExtra("url");
        // The mask is read from the shared cache under the URL the region screen was started with.
        Bitmap mask = BitmapCache.getInstance().get(first);
        // White at the centre where the subject is, transparent in the corner.
        assertEquals(Color.WHITE, mask.getPixel(60, 45));
        assertEquals(Color.TRANSPARENT, mask.getPixel(5, 5));
        // covered compares the shown picture with the editor's picture, so it is true only where
        // the region colour is drawn.
        assertTrue(covered(region, 0.5f, 0.5f) && !covered(region, 0.05f, 0.1f));

        // A short stroke across the top-left, from 2 % to 12 % of the width at 10 % height, adds
        // that corner to the region.
        stroke(region, 0.02f, 0.1f, 0.12f, 0.1f);
        waitFor(() -> covered(region, 0.05f, 0.1f));
        click(region, R.id.btn_backup);
        // This button goes back to the first mask and drops the added corner.
        assertFalse(covered(region, 0.05f, 0.1f));
        stroke(region, 0.02f, 0.1f, 0.12f, 0.1f);
        waitFor(() -> covered(region, 0.05f, 0.1f));
        click(region, R.id.btn_earse);
        // In eraser mode, a stroke across the centre cuts the subject out of the region.
        stroke(region, 0.4f, 0.5f, 0.6f, 0.5f);
        assertFalse(covered(region, 0.5f, 0.5f));
        click(region, R.id.undo);
        assertTrue(covered(region, 0.5f, 0.5f));
        click(region, R.id.redo);
        assertFalse(covered(region, 0.5f, 0.5f));
        // The grown corner and the untouched lower centre are still in the region.
        assertTrue(covered(region, 0.05f, 0.1f) && covered(region, 0.5f, 0.8f));

        click(region, R.id.complete);
        ReplaceBgActivity replace = (ReplaceBgActivity) follow(region);
        Bitmap edited = BitmapCache.getInstance().get(replace.getIntent().getStringExtra("url"));
        // The handed-over mask carries both edits: the added corner at a twentieth of the width
        // and a tenth of the height is white, and the erased centre is not.
        assertEquals(Color.WHITE, edited.getPixel(edited.getWidth() / 20, edited.getHeight() / 10));
        assertNotEquals(Color.WHITE, edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2));
        RecyclerView list = replace.findViewById(R.id.recycler_view);
        // Waits for three list entries; compare stays hidden until one of them is chosen.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.INVISIBLE, replace.findViewById(R.id.compare).getVisibility());
        assertTrue(list.getChildAt(1).findViewById(R.id.common_root).performClick());
        waitFor(() -> replace.findViewById(R.id.compare).getVisibility() == View.VISIBLE);
        Bitmap shown = shown(replace);
        // Point (60,72) was inside the mask and not erased, so it keeps its colour; the outside
        // corner (115,85) and the erased centre (60,45) both take the background.
        assertEquals(original.getPixel(60, 72), shown.getPixel(60, 72));
        assertNotEquals(original.getPixel(115, 85), shown.getPixel(115, 85));
        assertNotEquals(original.getPixel(60, 45), shown.getPixel(60, 45));

        click(replace, R.id.background_album);
        ShadowActivity.IntentForResult pick = shadowOf(replace).getNextStartedActivityForResult();
        Bitmap blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(BitmapIo.saveBitmap(RuntimeEnvironment.getApplication(), blue));
        // Answers the album pick with the path of a saved 60 by 60 blue picture under the
        // picker_result key.
        shadowOf(replace).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        idle();
        shown = shown(replace);
        // The outside corner and the erased centre now show blue, while the kept part stays
        // unchanged.
        assertTrue(blue(shown.getPixel(115, 85)) && blue(shown.getPixel(60, 45)));
        assertEquals(original.getPixel(60, 72), shown.getPixel(60, 72));
        click(replace, R.id.complete);
        // Complete stores exactly the shown picture as the editor's picture and closes the screen.
        assertTrue(BitmapHolder.getOriginBitmap().sameAs(shown));
        assertTrue(replace.isFinishing());
    }

    private static Bitmap shown(Activity screen) {
        return ((TeldaTecGPUPicImageView) screen.findViewById(R.id.gpuimage)).getBitmapWithFilterApplied();
    }

    private static boolean blue(int c) {
        // Accepts blue above 240 with red and green each below 16.
        return Color.blue(c) > 240 && Color.red(c) < 16 && Color.green(c) < 16;
    }

    /** The region's colour lies over the picture at this point (fractions of its size). */
    private static boolean covered(Activity region, float fx, float fy) {
        Bitmap shown = shown(region);
        // Fractions are truncated to whole pixels: 0.05 of a width of 120 gives x 6.
        int x = (int) (fx * shown.getWidth()), y = (int) (fy * shown.getHeight());
        return shown.getPixel(x, y) != BitmapHolder.getOriginBitmap().getPixel(x, y);
    }

    /** A finger's stroke over the picture between two points (fractions of its size). */
    private static void stroke(Activity region, float fx0, float fy0, float fx1, float fy1) {
        View mask = region.findViewById(R.id.touchMask);
        // Points are placed inside the picture's rect on screen, not across the whole view.
        Rect r = ((TeldaTecGPUPicImageView) region.findViewById(R.id.gpuimage)).getBitmapRect();
        long t = SystemClock.uptimeMillis();
        // Five evenly spaced points, 10 ms apart: down at the start, three moves, and up at the
        // end.
        for (int i = 0; i <= 4; i++) {
            float f = i / 4f;
            float x = r.left + (fx0 + f * (fx1 - fx0)) * r.width(), y = r.top + (fy0 + f * (fy1 - fy0)) * r.height();
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x, y, 0));
        }
        idle();
    }
}
