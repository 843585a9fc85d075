/*
 * Checks the text sticker screen opened from the picture editor: downloading a style's font,
 * editing the default text in a separate editor screen, restyling the focused text from the font
 * and style lists, and what reset and delete leave behind. A font counts as present when a file
 * with the _complete suffix is in the font directory. fontsOnDevice places two such files so the
 * screen opens with a default text, while the first test starts without them. openText sets the
 * screen, layers and styles fields that the helpers use, and waits for two style items.
 */
package com.teldatec.uups.moudles.sticker.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.core.AppConstants;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.moudles.sticker.MultipleLayersView;
import com.teldatec.uups.moudles.sticker.PicStickerLayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.ImageFileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StickerTxtActivityTest extends AppTestCase {
    private final Bitmap origin = picture(300, 400);
    private StickerTxtActivity screen;
    private MultipleLayersView layers;
    private RecyclerView styles;

    @Test
    public void styleDownloadsItsFontWithProgressAfterAFailedTryThenAddsTheText() throws Exception {
        // The file server is not reachable yet.
        System.setProperty("uups.server", "http://localhost:1");
        openText();
        // No font on the device yet, so no default text.
        assertEquals(0, layers.getStickerSize());
        assertEquals(View.VISIBLE, styles.getChildAt(0).findViewById(R.id.iv_download).getVisibility());
        assertTrue(styles.getChildAt(0).performClick());
        // The failed try must show the internet error toast and keep the download icon.
        waitFor(() -> screen.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, styles.getChildAt(0).findViewById(R.id.iv_download).getVisibility());

        startServer(new File("stubs/server/www"));
        assertTrue(styles.getChildAt(0).performClick());
        // The rebind right after the tap (before the download's end is heard) shows the progress.
        styles.measure(View.MeasureSpec.makeMeasureSpec(styles.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(styles.getHeight(), View.MeasureSpec.EXACTLY));
        // The list is measured exactly at its own size and laid out in place, which makes it
        // rebind at once.
        styles.layout(styles.getLeft(), styles.getTop(), styles.getRight(), styles.getBottom());
        assertEquals(View.VISIBLE, styles.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        // The download is finished when the font appears under its _complete name; idle then lets
        // the list rebind without icon or progress bar.
        waitFor(() -> new File(AppConstants.getFrontDir(), "font_sans_complete.otf").exists());
        idle();
        assertEquals(View.GONE, styles.getChildAt(0).findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.GONE, styles.getChildAt(0).findViewById(R.id.progressBar).getVisibility());

        // With the font present, the same tap now adds the style's text.
        assertTrue(styles.getChildAt(0).performClick());
        waitFor(() -> layers.getStickerSize() == 1);
        assertEquals("纯文字", ((PicStickerLayer) layers.getFocusSticker()).getText());
    }

    @Test
    public void defaultTextIsEditedAndCompleteSavesIt() throws Exception {
        fontsOnDevice();
        openText();
        assertEquals(1, layers.getStickerSize());
        PicStickerLayer sticker = (PicStickerLayer) layers.getFocusSticker();
        // Kept so the edit can be shown to change the flattened picture.
        Bitmap before = layers.getBitmapWithStickerApplied();

        // A tap on the text opens the text editor with it; its OK hands the new text back.
        tap(sticker.getCenter());
        Activity edit = follow(screen);
        EditText field = edit.findViewById(R.id.edit_txt);
        assertEquals("纯文字", field.getText().toString());
        field.setText("Hello world");
        click(edit, R.id.txt_ok);
        assertTrue(edit.isFinishing());
        // The result is delivered by hand: the editor's result code and intent go back to the
        // request the screen started for a result.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        assertEquals("Hello world", sticker.getText());
        assertFalse(layers.getBitmapWithStickerApplied().sameAs(before));

        // Complete hands BitmapHolder the flattened picture, at the same 300x400 size but changed.
        click(screen, R.id.complete);
        Bitmap result = BitmapHolder.getOriginBitmap();
        assertTrue(screen.isFinishing());
        assertTrue(result.getWidth() == 300 && result.getHeight() == 400 && !result.sameAs(origin));
        assertTrue(result.sameAs(layers.getBitmapWithStickerApplied()));
    }

    @Test
    public void fontAndStyleListsRestyleTheFocusedText() throws Exception {
        fontsOnDevice();
        openText();
        PicStickerLayer sticker = (PicStickerLayer) layers.getFocusSticker();
        Bitmap plain = layers.getBitmapWithStickerApplied();

        // The font button shows the font list; its second item is the gothic font.
        click(screen, R.id.sb_front);
        RecyclerView fonts = screen.findViewById(R.id.front_recyclerView);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        waitFor(() -> fonts.getChildCount() == 2);
        assertTrue(fonts.getChildAt(1).performClick());
        idle();
        // The focused sticker records the chosen font's file name.
        assertEquals("font_gothic.otf", sticker.getPicItem().getFrontUrl());
        assertFalse(layers.getBitmapWithStickerApplied().sameAs(plain));

        click(screen, R.id.sb_style);
        assertTrue(styles.getChildAt(1).performClick());
        // The second style changes the focused text in place; the count stays at one, so no second
        // sticker is added.
        waitFor(() -> "气泡".equals(sticker.getText()));
        assertEquals(1, layers.getStickerSize());
    }

    @Test
    public void afterResetOrDeleteAStyleAddsANewText() throws Exception {
        fontsOnDevice();
        openText();
        click(screen, R.id.reset);
        // The reset dialog's left button keeps the text, and its right button removes it.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick());
        assertEquals(1, layers.getStickerSize());
        click(screen, R.id.reset);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick());
        assertEquals(0, layers.getStickerSize());

        assertTrue(styles.getChildAt(1).performClick());
        waitFor(() -> layers.getStickerSize() == 1);

        // A tap on the first x, y pair of getCorners, the top-left corner, deletes the sticker.
        tap(layers.getFocusSticker().getCorners());
        assertEquals(0, layers.getStickerSize());
        // Either style adds a new text once none is left.
        assertTrue(styles.getChildAt(0).performClick());
        waitFor(() -> layers.getStickerSize() == 1);
    }

    @Test
    public void aFontFileNamedWithoutExtensionIsMarkedCompleteAndFoundSo() throws Exception {
        // A font stored under a name with no extension.
        File font = new File(AppConstants.getFrontDir(), "font_plain");
        font.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/www/pics/font_sans.otf").toPath(), font.toPath());
        // markAsComplete on a path without an extension must give the same name that
        // getCompleteName derives from a URL ending in font_plain, so the two naming rules agree.
        ImageFileUtils.markAsComplete(font.getPath());
        assertTrue(new File(AppConstants.getFrontDir() + ImageFileUtils.getCompleteName("http://images.example/pics/font_plain")).exists());
    }

    // A tap on the text layers at the first x, y pair.
    private void tap(float[] at) {
        // Down and up 50 ms apart at the same point.
        long t = SystemClock.uptimeMillis();
        layers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        layers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    // Fonts downloaded before, as the download leaves them.
    private static void fontsOnDevice() throws Exception {
        File dir = new File(AppConstants.getFrontDir());
        dir.mkdirs();
        for (String font : new String[]{"font_sans", "font_gothic"}) {
            // The _complete suffix placed before the extension is the name the first test waits
            // for after a download.
            Files.copy(new File("stubs/server/www/pics/" + font + ".otf").toPath(), new File(dir, font + "_complete.otf").toPath());
        }
    }

    private void openText() throws Exception {
        PicEditActivity editor = openEditor(origin);
        click(editor, R.id.btn_txt);
        screen = (StickerTxtActivity) follow(editor);
        layers = screen.findViewById(R.id.multiView);
        styles = screen.findViewById(R.id.recyclerView);
        // Both style items must be bound before the tests tap them.
        waitFor(() -> styles.getChildCount() == 2);
    }
}
