/*
 * Exercises PicEditActivity through its buttons, popups and lifecycle calls. Most tests open it
 * with openEditor and read its state in three places: BitmapHolder's origin, background and
 * initial bitmaps; the GPU view's source bitmap through shown(); and the intents Robolectric
 * records for started screens, taken by nextScreen. clickOption finds popup entries by label in
 * windows other than the activity's own. marked() draws a toolbar button to look for its red
 * history dot. Tests that change process-wide state, such as a system property or RxJava's error
 * handler, restore it in finally blocks.
 */
package com.teldatec.uups.moudles.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.moudles.aborder.AborderActivity;
import com.teldatec.uups.moudles.acne.AcneActivity;
import com.teldatec.uups.moudles.album.PhotoPickerActivity;
import com.teldatec.uups.moudles.beauty.Beauty2Activity;
import com.teldatec.uups.moudles.crop.CropActivity;
import com.teldatec.uups.moudles.eyepouch.EyePouchActivity;
import com.teldatec.uups.moudles.fastbeauty.FastBeautyActivity;
import com.teldatec.uups.moudles.filter.FliterActivity;
import com.teldatec.uups.moudles.home.MainActivity;
import com.teldatec.uups.moudles.imitationstamp.ImitationStampActivity;
import com.teldatec.uups.moudles.ligth.AdjustActivity;
import com.teldatec.uups.moudles.mosaic.GPUMosaicActivity;
import com.teldatec.uups.moudles.region.RegionActivity;
import com.teldatec.uups.moudles.rise.RiseActivity;
import com.teldatec.uups.moudles.segmentation.BlurryActivitys;
import com.teldatec.uups.moudles.share.ShareActivityInPicEdit;
import com.teldatec.uups.moudles.sticker.StickerActivity;
import com.teldatec.uups.moudles.sticker.text.StickerTxtActivity;
import com.teldatec.uups.moudles.styler.StylerActivity;
import com.teldatec.uups.moudles.teethwhiten.TeethWhitenActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import io.reactivex.plugins.RxJavaPlugins;

import unnamed.AssetUtil;
import unnamed.BitmapCache;
import unnamed.BitmapIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor hub: tools open from the toolbar and popups, results enter the history that undo,
 * redo and reset walk, compare, save, share and back.
 */
public class PicEditActivityTest extends AppTestCase {

    /**
     * Each row pairs a toolbar button, or a popup button with an option label, with the screen
     * class it must open. Face shaping is checked last, because it toasts instead of opening a
     * screen.
     */
    @Test
    public void eachToolbarButtonAndPopupOptionOpensItsTool() throws Exception {
        startServer(new File("stubs/server/www"));
        PicEditActivity editor = openEditor(picture(120, 90));
        Object[][] buttons = {{R.id.btn_beaulty, Beauty2Activity.class}, {R.id.btn_fliter, FliterActivity.class},
                {R.id.btn_style, StylerActivity.class}, {R.id.btn_rise, RiseActivity.class},
                {R.id.btn_imi, ImitationStampActivity.class}, {R.id.btn_txt, StickerTxtActivity.class},
                {R.id.btn_sticker, StickerActivity.class}, {R.id.btn_fast_beaulty, FastBeautyActivity.class}};
        for (Object[] row : buttons) {
            click(editor, (int) row[0]);
            // nextScreen polls for the intent, so screens started after background work still
            // count. It then takes the intent, so the next row sees only its own.
            assertEquals(((Class<?>) row[1]).getName(), nextScreen(editor));
        }
        Object[][] options = {{R.id.btn_edit, R.string.edit_cut, CropActivity.class},
                {R.id.btn_edit, R.string.edit_adjust, AdjustActivity.class},
                {R.id.btn_edit, R.string.edit_border, AborderActivity.class},
                {R.id.btn_edit, R.string.edit_mask, GPUMosaicActivity.class},
                {R.id.btn_face_adjust, R.string.edit_teethWitch, TeethWhitenActivity.class},
                {R.id.btn_face_adjust, R.string.edit_eye, EyePouchActivity.class},
                {R.id.btn_face_adjust, R.string.edit_remove_doudou, AcneActivity.class},
                {R.id.btn_background, R.string.replace, RegionActivity.class},
                {R.id.btn_background, R.string.blurry, BlurryActivitys.class}};
        // Each option row opens the popup with its button and then taps the entry whose text is
        // the label's string.
        for (Object[] row : options) {
            click(editor, (int) row[0]);
            clickOption(editor, (int) row[1]);
            assertEquals(((Class<?>) row[2]).getName(), nextScreen(editor));
        }
        // Face shaping needs a face; the stand-in tracker finds none, so it only says so.
        click(editor, R.id.btn_face_adjust);
        clickOption(editor, R.string.edit_adjust_5);
        // The toast is polled for because it may come late; afterwards no screen has been started.
        waitFor(() -> editor.getString(R.string.toast_no_face).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Crop completed without changes still yields a new bitmap instance. It becomes the shown
     * picture, enables undo and marks the edit button. Undo, redo and reset then swap between the
     * same two instances.
     */
    @Test
    public void cropResultEntersHistoryThatUndoRedoAndResetWalk() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        View undo = editor.findViewById(R.id.undo);
        View redo = editor.findViewById(R.id.redo);
        View edit = editor.findViewById(R.id.btn_edit);
        // At the start, history is empty: undo and redo are both disabled and the edit button
        // carries no dot.
        assertFalse(undo.isEnabled() || redo.isEnabled() || marked(edit));

        click(editor, R.id.btn_edit);
        clickOption(editor, R.string.edit_cut);
        click(follow(editor), R.id.complete);
        Bitmap cropped = BitmapHolder.getOriginBitmap();
        assertNotSame(original, cropped);
        assertSame(cropped, shown(editor));
        assertTrue(undo.isEnabled() && marked(edit));

        click(editor, R.id.undo);
        assertSame(original, shown(editor));
        assertTrue(redo.isEnabled());
        assertFalse(undo.isEnabled() || marked(edit));

        click(editor, R.id.redo);
        assertSame(cropped, shown(editor));
        assertTrue(marked(edit));

        // Reset shows the original again but is itself a step in history, so undo stays enabled
        // while the edit mark goes.
        click(editor, R.id.reset);
        assertSame(original, shown(editor));
        assertTrue(undo.isEnabled());
        assertFalse(marked(edit));
    }

    /**
     * A background saved straight into BitmapHolder counts as the edit. Holding compare shows the
     * original instance, and releasing shows the edited one.
     */
    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        Bitmap edited = picture(60, 40);
        BitmapHolder.saveBackground(edited);
        View compare = editor.findViewById(R.id.compare);

        compare.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertSame(original, shown(editor));
        compare.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertSame(edited, shown(editor));
    }

    @Test
    public void aFailedBackgroundSegmentationLeavesNoPictureInTheAlbum() throws Exception {
        // The segmentation server is not reachable.
        System.setProperty("uups.server", "http://localhost:1");
        try {
            PicEditActivity editor = openEditor(picture(120, 90));
            click(editor, R.id.btn_background);
            clickOption(editor, R.string.blurry);
            waitFor(() -> editor.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
            // After the network error toast, no file named segmentationSrc is left in the album
            // folder.
            assertFalse(new File(AppConstants.getDcimAlbumDir(), "segmentationSrc").exists());
        } finally {
            // Clearing the property in finally keeps the unreachable address from reaching later
            // tests, even when an assertion fails.
            System.clearProperty("uups.server");
        }
    }

    @Test
    public void saveWritesThePictureToTheAlbumAndToasts() throws Exception {
        PicEditActivity editor = openEditor(picture(120, 90));
        File album = new File(AppConstants.getDcimAlbumDir());

        click(editor, R.id.ib_save);
        // One save adds exactly one file to the album folder and toasts success.
        assertEquals(1, album.list().length);
        assertEquals(editor.getString(R.string.pic_save_succeed), ShadowToast.getTextOfLatestToast());

        // A folder that can't be made: the save fails and says so.
        for (File file : album.listFiles()) {
            file.delete();
        }
        album.delete();
        // The folder's files are deleted first because File.delete removes only empty folders.
        // createNewFile then leaves a plain file at the folder's path.
        album.createNewFile();
        click(editor, R.id.ib_save);
        assertEquals(editor.getString(R.string.pic_save_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sharing writes a watermarked copy into files/share and toasts. Returning to the editor opens
     * the share screen once, and that screen's save toast shows after a second. The share screen
     * then offers another target, taking a new picture, and going home.
     */
    @Test
    public void shareHandsTheWatermarkedPictureOnThenTheShareScreenSavesAndGoesOn() throws Exception {
        Bitmap picture = picture(120, 90);
        PicEditActivity editor = openEditor(picture);
        File shared = new File(editor.getFilesDir(), "share");
        File album = new File(AppConstants.getDcimAlbumDir());

        click(editor, R.id.ib_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns true only when a click listener ran, so the assert also shows the
        // share target is wired.
        assertTrue(dialog.findViewById(R.id.lv_wechat).performClick());
        idle();
        assertFalse(dialog.isShowing());
        File[] files = shared.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("WEIXIN_"));
        Bitmap sent = BitmapFactory.decodeFile(files[0].getPath());
        Bitmap watermarked = BitmapIo.addWatermark(picture,
                AssetUtil.loadAssetBitmap(editor, "watermark/watermark.png", false), false);
        // The sent file is compared by summed red difference. It must be nearer the watermarked
        // picture than the plain one, rather than exactly equal to it.
        assertTrue(distance(sent, watermarked) < distance(sent, picture));
        assertEquals(editor.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());

        // The share app returns: the editor opens the share screen, once.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        Activity share = follow(editor);
        assertEquals(ShareActivityInPicEdit.class, share.getClass());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(1, album.list().length);
        shadowOf(share.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(editor.getString(R.string.pic_save_succeed), ShadowToast.getTextOfLatestToast());

        click(share, R.id.lv_qq);
        // The second target adds a second file next to the first one.
        assertEquals(2, shared.list().length);
        click(share, R.id.takePic_agin);
        assertEquals(PhotoPickerActivity.class.getName(), nextScreen(share));
        // Taking another picture opens the picker but keeps the share screen open, while going
        // home finishes it.
        assertFalse(share.isFinishing());
        click(share, R.id.back_home_page);
        assertEquals(MainActivity.class.getName(), nextScreen(share));
        assertTrue(share.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWithoutChangesAndAsksWithChanges() throws Exception {
        // An editor with no changes finishes on back once the looper has run a second of delayed
        // tasks.
        PicEditActivity unchanged = openEditor(picture(120, 90));
        unchanged.onBackPressed();
        shadowOf(unchanged.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unchanged.isFinishing());

        PicEditActivity changed = openEditor(picture(120, 90));
        // A saved background counts as a change, so back shows a dialog first, and the dialog's
        // right button confirms leaving.
        BitmapHolder.saveBackground(picture(60, 40));
        changed.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(changed.isFinishing());
        assertTrue(dialog.findViewById(R.id.right_button).performClick());
        shadowOf(changed.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(changed.isFinishing());
    }

    /**
     * take_pic_url names the cached picture to edit and camera_origin_url the camera original,
     * which becomes the initial bitmap. A new intent replaces both the initial and the shown
     * picture. An intent with no url toasts an error, finishes, and opens the album set to return
     * to the editor.
     */
    @Test
    public void aPictureHandedToTheOpenEditorIsItsOwnOriginalAndAMissingOneReturnsToTheAlbum() throws Exception {
        BitmapCache cache = BitmapCache.getInstance();
        cache.put(picture(120, 90), "1camera");
        cache.put(picture(120, 90), "1camerafilter");
        Bitmap next = picture(80, 60);
        cache.put(next, "2selected");
        PicEditActivity editor = start(PicEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicEditActivity.class)
                .putExtra("take_pic_url", "1camerafilter").putExtra("camera_origin_url", "1camera"));
        assertSame(cache.get("1camera"), BitmapHolder.getInitialBitmap());

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(editor,
                new Intent(editor, PicEditActivity.class).putExtra("take_pic_url", "2selected"));
        idle();
        assertSame(next, BitmapHolder.getInitialBitmap());
        assertSame(next, shown(editor));

        PicEditActivity empty = start(PicEditActivity.class, new Intent(editor, PicEditActivity.class));
        assertEquals(editor.getString(R.string.open_pic_error), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
        Intent album = shadowOf(empty).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(PicEditActivity.class, album.getSerializableExtra(PhotoPickerActivity.EXTRA_NEXT_ACTIVITY));
    }

    @Test
    public void anEntryWhosePictureIsNoLongerCachedShowsTheEditorAtOnce() {
        BitmapCache.getInstance().put(picture(120, 90), "3selected");
        // src_pos and anim_pic_url are passed, but nothing is cached under dropped; the content
        // must still be visible at once.
        PicEditActivity editor = start(PicEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicEditActivity.class)
                .putExtra("take_pic_url", "3selected").putExtra("src_pos", new Rect(0, 0, 80, 80)).putExtra("anim_pic_url", "dropped"));
        ViewGroup content = editor.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }

    /**
     * An answer that arrives while the editor is being destroyed must not raise. RxJava's handler
     * collects any error that could not be delivered, and the list must stay empty.
     */
    @Test
    public void leavingWhileTheBackgroundIsSegmentedDropsTheAnswer() throws Exception {
        startServer(new File("stubs/server/www"));
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            PicEditActivity editor = openEditor(picture(120, 90));
            click(editor, R.id.btn_background);
            clickOption(editor, R.string.replace);
            // The answer has come and waits for the main thread when the screen goes.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(editor);
            idle();
            assertTrue(errors.isEmpty());
        } finally {
            // Resetting in finally restores the default handler whatever the assertions did.
            RxJavaPlugins.reset();
        }
    }

    private static String nextScreen(Activity from) throws InterruptedException {
        // peek leaves the intent in place, so the get below can take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the option with this label in the popup row that is showing. */
    private static void clickOption(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Popups live in their own windows, so every window root except the activity's decor view
        // is searched. The label must match exactly one view, and that view's click must be
        // handled.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != activity.getWindow().getDecorView()) {
                root.findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
            }
        }
        assertEquals(1, found.size());
        assertTrue(found.get(0).performClick());
        idle();
    }

    private static Bitmap shown(PicEditActivity editor) {
        return ((TeldaTecGPUPicImageView) editor.findViewById(R.id.pic_editview)).getGPUImage().getBitmap();
    }

    /** The history dot, as the toolbar button draws it. */
    private static boolean marked(View button) {
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        // The dot is sampled 2 radii in from the right edge and 2 radii down, with a radius of 3
        // dp. At density 2 that is 6 px, so the sample is at (width - 12, 12).
        int radius = Math.round(3 * button.getResources().getDisplayMetrics().density);
        return drawn.getPixel(button.getWidth() - 2 * radius, 2 * radius) == Color.RED;
    }

    private static long distance(Bitmap a, Bitmap b) {
        // Sums only the red channel over a's size, so b must be at least as large as a.
        long sum = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                sum += Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y)));
            }
        }
        return sum;
    }

    private static MotionEvent touch(int action) {
        // Down and up share the point (10, 10), and each call takes the current uptime as its
        // event time.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
