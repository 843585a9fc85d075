/*
 * Drives the teeth-whitening screen under Robolectric and checks pixels of the shown and saved
 * bitmaps. The screen is opened either from the editor's face-adjust option or started directly
 * with face data. Strokes, undo, redo, reset, the auto slider and completion are each judged by
 * one blue-channel test. The third test sends the io and single schedulers to one TestScheduler,
 * so both strokes are queued before either pass runs.
 */
package com.teldatec.uups.moudles.teethwhiten;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.teldatec.uups.FaceToolTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.*;

/**
 * The teeth screen as the editor opens it: with no face (the tracker's licence refuses the key)
 * strokes whiten what they cover; behind the check, with the face given, auto whitens the teeth
 * that ToothDetector finds, and leaves the lips.
 */
public class TeethWhitenActivityTest extends FaceToolTestCase {

    @Test
    public void noFaceManualStrokeWhitensUndoRedoAndCompletes() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        Activity teeth = openOption(editor, R.id.btn_face_adjust, 2);
        assertEquals(TeethWhitenActivity.class, teeth.getClass());
        assertEquals(teeth.getString(R.string.toast_no_face_teethwhiten), ShadowToast.getTextOfLatestToast());
        // With no face, pressing auto does not change the mode: manual stays selected.
        click(teeth, R.id.btn_auto);
        assertTrue(teeth.findViewById(R.id.btn_manual).isSelected());

        // Four touch points along y=263, from x=185 to 215, so the stroke crosses 200,263, the
        // pixel every later check in this test reads.
        touchPicture(teeth, 185, 263, 195, 263, 205, 263, 215, 263);
        // The pass finishes off the main thread, so asserting at once could still see the
        // unwhitened pixel.
        waitFor(() -> whitened(shown(teeth), 200, 263));
        click(teeth, R.id.undo);
        assertFalse(whitened(shown(teeth), 200, 263));
        click(teeth, R.id.redo);
        assertTrue(whitened(shown(teeth), 200, 263));
        click(teeth, R.id.complete);
        // Completion must carry the whitened pixel into BitmapHolder's origin bitmap as well as
        // close the screen.
        assertTrue(whitened(BitmapHolder.getOriginBitmap(), 200, 263));
        assertTrue(teeth.isFinishing());
    }

    @Test
    public void withFaceManualResetThenAutoWhitensTeethOnlyAndCompletes() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        // Started directly rather than through the editor's option so the face_infos extra can be
        // supplied; with it, auto is selected at start.
        Activity teeth = start(TeethWhitenActivity.class, new Intent(editor, TeethWhitenActivity.class).putExtra("face_infos", faceInfos()));
        assertTrue(teeth.findViewById(R.id.btn_auto).isSelected());

        click(teeth, R.id.btn_manual);
        touchPicture(teeth, 185, 263, 195, 263, 205, 263, 215, 263);
        waitFor(() -> whitened(shown(teeth), 200, 263));
        // Reset clears the manual stroke, so the auto check below starts from the unwhitened
        // pixel.
        click(teeth, R.id.reset);
        assertFalse(whitened(shown(teeth), 200, 263));

        click(teeth, R.id.btn_auto);
        // Dragging to 1f must whiten 200,263 through auto alone, since no stroke remains.
        drag(teeth.findViewById(R.id.slider), 1f);
        assertTrue(whitened(shown(teeth), 200, 263));
        assertEquals(View.VISIBLE, teeth.findViewById(R.id.compare).getVisibility());
        click(teeth, R.id.complete);
        Bitmap saved = BitmapHolder.getOriginBitmap();
        assertTrue(whitened(saved, 200, 263));
        // 170,263 must lie outside the teeth auto whitens, so the saved pixel there equals the one
        // in a freshly built face picture.
        assertEquals(facePicture().getPixel(170, 263), saved.getPixel(170, 263));
    }

    @Test
    public void secondStrokeBeforeTheFirstResultKeepsBoth() throws Exception {
        Bitmap face = facePicture();
        PicEditActivity editor = openEditor(face);
        Activity teeth = openOption(editor, R.id.btn_face_adjust, 2);
        // Both handlers return the same TestScheduler, so passes sent to either wait until
        // triggerActions runs them.
        TestScheduler passes = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> passes);
        RxJavaPlugins.setSingleSchedulerHandler(s -> passes);
        try {
            // The strokes span x 110–130 and 270–290 on y=280, far enough apart that the checks at
            // 120 and 280 each see only one stroke.
            touchPicture(teeth, 110, 280, 120, 280, 130, 280);
            touchPicture(teeth, 270, 280, 280, 280, 290, 280);
            passes.triggerActions();
            idle();
        } finally {
            // Done in finally so a failing step cannot leave the scheduler hooks in place for
            // later tests.
            RxJavaPlugins.reset();
        }
        assertNotEquals(face.getPixel(120, 280), shown(teeth).getPixel(120, 280));
        assertNotEquals(face.getPixel(280, 280), shown(teeth).getPixel(280, 280));
        // One undo removes only the second stroke: 120,280 stays changed and 280,280 returns to
        // the source colour.
        click(teeth, R.id.undo);
        assertNotEquals(face.getPixel(120, 280), shown(teeth).getPixel(120, 280));
        assertEquals(face.getPixel(280, 280), shown(teeth).getPixel(280, 280));
    }

    /** The teeth's pixel has lost its yellow (teeth are 230,220,170). */
    private static boolean whitened(Bitmap picture, int x, int y) {
        // The teeth start with blue at 170, so a pixel passes only once its blue has risen by more
        // than 15.
        return Color.blue(picture.getPixel(x, y)) > 185;
    }
}
