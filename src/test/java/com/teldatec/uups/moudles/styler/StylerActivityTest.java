/*
 * Three tests on the style screen. One runs the full flow against a local server. One selects a
 * style whose picture is missing and checks that later taps still change the picture. One runs in
 * local mode, where the failure must close the loading dialog and show the internet error. shown
 * reads the GPU view's filtered bitmap, which each check compares with the original or an earlier
 * result. tapItem and press idle the main looper after each action so the screen has handled it.
 */
package com.teldatec.uups.moudles.styler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.http.BaseItem;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import unnamed.BitmapIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Style transfer from the editor: a listed style or an album picture is sent with the picture to
 * the style server stand-in and the answer is shown; a style's result is kept for its next tap;
 * compare; complete hands the styled picture to the editor.
 */
public class StylerActivityTest extends AppTestCase {

    @Test
    public void listedAndAlbumStylesAreAppliedByTheServerAndCompleteGoesToEditor() throws Exception {
        startServer(new File("stubs/server/www"));
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        click(editor, R.id.btn_style);
        Activity styler = follow(editor);
        RecyclerView list = styler.findViewById(R.id.recycler_view);
        // Both listed styles must be bound before a tap.
        waitFor(() -> list.getChildCount() == 2);

        tapItem(list, 0);
        // The first style is done when the shown bitmap differs from the original; its width must
        // be kept.
        waitFor(() -> !shown(styler).sameAs(original));
        Bitmap starry = shown(styler);
        assertEquals(original.getWidth(), starry.getWidth());
        View compare = styler.findViewById(R.id.compare);
        assertEquals(View.VISIBLE, compare.getVisibility());
        // Holding compare shows the original, and releasing it shows the styled result again.
        press(compare, MotionEvent.ACTION_DOWN);
        assertTrue(shown(styler).sameAs(original));
        press(compare, MotionEvent.ACTION_UP);
        assertTrue(shown(styler).sameAs(starry));
        tapItem(list, 1);
        waitFor(() -> !shown(styler).sameAs(starry));
        // The return to style 0 is checked without waiting, so its kept result must show at once.
        tapItem(list, 0);
        assertTrue(shown(styler).sameAs(starry));

        click(styler, R.id.background_album);
        ShadowActivity.IntentForResult pick = shadowOf(styler).getNextStartedActivityForResult();
        assertNotNull(pick);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(BitmapIo.saveBitmap(RuntimeEnvironment.getApplication(), red));
        // The picker result carries the saved picture's path in a list under picker_result.
        shadowOf(styler).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        waitFor(() -> !shown(styler).sameAs(starry));
        int c = shown(styler).getPixel(60, 10);
        // The pixel at (60, 10) must be redder than 127 plus half the original's red, minus 8. For
        // example, an original red of 100 gives a bound of 127 + 50 - 8 = 169.
        assertTrue(Color.red(c) > 127 + Color.red(original.getPixel(60, 10)) / 2 - 8);

        Bitmap styled = shown(styler);
        click(styler, R.id.complete);
        // Complete hands the editor exactly the bitmap on display.
        assertTrue(BitmapHolder.getOriginBitmap().sameAs(styled));
        assertTrue(styler.isFinishing());
    }

    @Test
    public void aStyleThatFailsToLoadLeavesTheNextStyleWorking() throws Exception {
        startServer(new File("stubs/server/www"));
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        click(editor, R.id.btn_style);
        StylerActivity styler = (StylerActivity) follow(editor);
        RecyclerView list = styler.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);

        // A style whose picture is missing from the server is selected directly, without the list.
        styler.onItemSelected(new Gson().fromJson("{\"serverUrl\": \"style_pic/missing.jpg\"}", BaseItem.class));
        // A one-slot array holds the counter because the lambda can capture only effectively final
        // locals; taps go 0, 1, 0 and so on until the picture changes.
        int[] taps = {0};
        waitFor(() -> {
            tapItem(list, taps[0]++ % 2);
            return !shown(styler).sameAs(original);
        });
    }

    @Test
    public void aStyleThatFailsToLoadInLocalModeHidesTheLoadingAndSaysSo() throws Exception {
        // Local mode is set before the editor opens.
        AppSettings.setStyleLocal(true);
        PicEditActivity editor = openEditor(picture(120, 90));
        click(editor, R.id.btn_style);
        StylerActivity styler = (StylerActivity) follow(editor);
        styler.onItemSelected(new Gson().fromJson("{\"serverUrl\": \"style_pic/missing.jpg\"}", BaseItem.class));
        // The latest dialog right after the selection is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(styler.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap shown(Activity styler) {
        return ((TeldaTecGPUPicImageView) styler.findViewById(R.id.gpuimage)).getBitmapWithFilterApplied();
    }

    private static void tapItem(RecyclerView list, int position) {
        // The click goes to the item's common_root view.
        assertTrue(list.getChildAt(position).findViewById(R.id.common_root).performClick());
        idle();
    }

    private static void press(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // A touch at the view's centre with the given action; idle lets the screen redraw before
        // the checks.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
    }
}
