/*
 * Checks the eye pouch screen on the face picture, sampling the two pouch points (140, 187) and
 * (260, 187). Opened through the editor's face option with no face, it toasts, stays in manual
 * mode, and strokes lighten only what they cover, through undo, redo and complete into
 * BitmapHolder. Started directly with face_infos after the native auto init, it opens in auto.
 * There the slider lightens both pouches, and reset followed by a manual stroke limits the change
 * to one side.
 */
package com.teldatec.uups.moudles.eyepouch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.FaceToolTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/**
 * The eye pouch screen as the editor opens it: with no face (the tracker's licence refuses the key)
 * strokes lighten what they cover; behind the check, with the face given, auto lightens both pouches.
 */
public class EyePouchActivityTest extends FaceToolTestCase {

    @Test
    public void noFaceManualStrokeLightensUndoRedoAndCompletes() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        // Item 4 under the face-adjust button opens this screen, as the class check confirms.
        Activity eye = openOption(editor, R.id.btn_face_adjust, 4);
        assertEquals(EyePouchActivity.class, eye.getClass());
        assertEquals(eye.getString(R.string.toast_no_face_eyepouch), ShadowToast.getTextOfLatestToast());
        // Auto cannot be chosen without a face: after the click manual is still selected.
        click(eye, R.id.btn_auto);
        assertTrue(eye.findViewById(R.id.btn_manual).isSelected());

        // Five touches along y = 187 from x = 120 to 160 stroke across the left test point (140,
        // 187).
        touchPicture(eye, 120, 187, 130, 187, 140, 187, 150, 187, 160, 187);
        assertTrue(lightened(shown(eye), 140, 187));
        click(eye, R.id.undo);
        assertFalse(lightened(shown(eye), 140, 187));
        click(eye, R.id.redo);
        assertTrue(lightened(shown(eye), 140, 187));
        click(eye, R.id.complete);
        assertTrue(lightened(BitmapHolder.getOriginBitmap(), 140, 187));
        // The right point at x = 260 was never stroked, so it stays dark.
        assertFalse(lightened(BitmapHolder.getOriginBitmap(), 260, 187));
        assertTrue(eye.isFinishing());
    }

    @Test
    public void withFaceAutoLightensBothPouchesThenManualResetAndComplete() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        // The native auto init runs before start, on the holder's picture with FACE_POINTS.
        UUAlgotithmJni.nativeEyePouchAutoInit(BitmapHolder.getOriginBitmap(), FACE_POINTS);
        Activity eye = start(EyePouchActivity.class, new Intent(editor, EyePouchActivity.class).putExtra("face_infos", faceInfos()));
        assertTrue(eye.findViewById(R.id.btn_auto).isSelected());

        // A full slider in auto lightens both sides, and compare appears once there is a change.
        drag(eye.findViewById(R.id.slider), 1f);
        assertTrue(lightened(shown(eye), 140, 187) && lightened(shown(eye), 260, 187));
        assertEquals(View.VISIBLE, eye.findViewById(R.id.compare).getVisibility());
        click(eye, R.id.btn_manual);
        // Reset in manual drops the auto result on both sides before the stroke on the right one.
        click(eye, R.id.reset);
        assertFalse(lightened(shown(eye), 140, 187) || lightened(shown(eye), 260, 187));
        touchPicture(eye, 240, 187, 250, 187, 260, 187, 270, 187, 280, 187);
        assertTrue(lightened(shown(eye), 260, 187));
        assertFalse(lightened(shown(eye), 140, 187));
        click(eye, R.id.complete);
        assertTrue(lightened(BitmapHolder.getOriginBitmap(), 260, 187));
        assertFalse(lightened(BitmapHolder.getOriginBitmap(), 140, 187));
    }

    @Test
    public void resetOverAnAutoResultStaysWhenSwitchingToManual() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        UUAlgotithmJni.nativeEyePouchAutoInit(BitmapHolder.getOriginBitmap(), FACE_POINTS);
        Activity eye = start(EyePouchActivity.class, new Intent(editor, EyePouchActivity.class).putExtra("face_infos", faceInfos()));
        resetOverAutoThenManual(eye);
        // After that helper's reset and switch, a right-side stroke changes only the right point,
        // so the auto result does not return.
        touchPicture(eye, 240, 187, 250, 187, 260, 187, 270, 187, 280, 187);
        assertTrue(lightened(shown(eye), 260, 187));
        assertFalse(lightened(shown(eye), 140, 187));
    }

    /** The pouch's pixel has moved towards the skin's colour (pouches are 160,120,110 on 220,180,160 skin). */
    private static boolean lightened(Bitmap picture, int x, int y) {
        // 130 lies between the pouch's green of 120 and the skin's 180, so a pixel counts once it
        // has moved a sixth of the way towards the skin.
        return Color.green(picture.getPixel(x, y)) > 130;
    }
}
