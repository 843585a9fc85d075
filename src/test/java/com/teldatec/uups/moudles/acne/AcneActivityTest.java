/*
 * Runs the acne screen and its debug twin under Robolectric, opened through the editor's
 * face-adjust popup or started straight with a face_infos extra. healed() reads the green channel
 * at the two spots facePicture() draws, (140, 230) and (260, 240), so each check tells whether a
 * spot still shows. Tests that want auto results either initialise native detection on the
 * editor's picture first or wait for the screen's own detection, seen through its loading dialog
 * or held back by a TestScheduler.
 */
package com.teldatec.uups.moudles.acne;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.hz.uualgorithm.UUAlgotithmJni;
import com.teldatec.uups.FaceToolTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.core.AppSettings;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.guide.GuideContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.FaceTracker;

import static org.junit.Assert.*;

/**
 * The acne screen as the editor opens it: with no face (the tracker's licence refuses the key) it
 * heals what the brush taps; behind the check, with the face given, auto heals the detected spots.
 */
public class AcneActivityTest extends FaceToolTestCase {

    @Test
    public void noFaceManualTapHealsUndoRedoAndCompletes() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        // Option 6 of the face-adjust popup, with no face_infos, opens the acne screen and shows
        // the no-face toast.
        Activity acne = openOption(editor, R.id.btn_face_adjust, 6);
        assertEquals(AcneActivity.class, acne.getClass());
        assertEquals(acne.getString(R.string.toast_no_face_acne), ShadowToast.getTextOfLatestToast());
        // With no face, pressing auto leaves manual selected.
        click(acne, R.id.btn_auto);
        assertTrue(acne.findViewById(R.id.btn_manual).isSelected());

        // The tap is given in picture pixels; touchPicture maps it onto the shown, possibly
        // zoomed, picture.
        touchPicture(acne, 140, 230);
        assertTrue(healed(shown(acne), 140, 230));
        click(acne, R.id.undo);
        assertFalse(healed(shown(acne), 140, 230));
        click(acne, R.id.redo);
        assertTrue(healed(shown(acne), 140, 230));
        String before = BitmapHolder.getCurrentPath();
        click(acne, R.id.complete);
        // Complete changes the current path and puts the healed picture in the origin bitmap.
        assertNotEquals(before, BitmapHolder.getCurrentPath());
        assertTrue(healed(BitmapHolder.getOriginBitmap(), 140, 230));
        assertTrue(acne.isFinishing());
    }

    @Test
    public void withFaceAutoHealsDetectedSpotsThenManualResetCompareAndComplete() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        // Native detection is initialised on the editor's picture with the fixture's landmarks
        // before the screen starts with the one-face answer.
        UUAlgotithmJni.nativeAcneDetectInit(BitmapHolder.getOriginBitmap(), FACE_POINTS);
        Activity acne = start(AcneActivity.class, new Intent(editor, AcneActivity.class).putExtra("face_infos", faceInfos()));
        View compare = acne.findViewById(R.id.compare);
        // With a face, auto is selected from the start and compare stays hidden until an edit
        // exists.
        assertTrue(acne.findViewById(R.id.btn_auto).isSelected());
        assertEquals(View.INVISIBLE, compare.getVisibility());

        drag(acne.findViewById(R.id.slider), 1f);
        assertTrue(healed(shown(acne), 140, 230) && healed(shown(acne), 260, 240));
        assertEquals(View.VISIBLE, compare.getVisibility());
        // Holding compare shows the unhealed picture; releasing brings the result back.
        press(compare, MotionEvent.ACTION_DOWN);
        assertFalse(healed(shown(acne), 140, 230));
        press(compare, MotionEvent.ACTION_UP);
        assertTrue(healed(shown(acne), 140, 230));

        click(acne, R.id.btn_manual);
        // Manual then reset clears both auto heals.
        click(acne, R.id.reset);
        assertFalse(healed(shown(acne), 140, 230) || healed(shown(acne), 260, 240));
        // A tap 2 px right of the 4 px spot at (260, 240) heals that spot only.
        touchPicture(acne, 262, 240);
        assertTrue(healed(shown(acne), 260, 240));
        assertFalse(healed(shown(acne), 140, 230));
        click(acne, R.id.complete);
        assertTrue(healed(BitmapHolder.getOriginBitmap(), 260, 240));
        assertFalse(healed(BitmapHolder.getOriginBitmap(), 140, 230));
    }

    @Test
    public void twoFacesWaitForTheTappedOneThenDetectOffTheMainThread() throws Exception {
        // Native detection state is released before the screen starts, so no earlier init is in
        // place.
        UUAlgotithmJni.nativeAcneDetectRelease();
        PicEditActivity editor = openEditor(facePicture());
        ArrayList<FaceInfo> faces = faceInfos();
        float[] small = FACE_POINTS.clone();
        // The second face is the first scaled by 0.3 towards the origin, a smaller face near the
        // top-left.
        for (int i = 0; i < small.length; i++) {
            small[i] *= 0.3f;
        }
        faces.add(FaceTracker.createFaceInfo(small, new float[]{0, 0, 0}, 2f));
        Activity acne = start(AcneActivity.class, new Intent(editor, AcneActivity.class).putExtra("face_infos", faces));
        // Two faces bring up the guide that asks which face to work on.
        assertEquals(View.VISIBLE, acne.findViewById(R.id.guide_layout).getVisibility());

        RectF face = faces.get(0).getRect();
        Rect shown = ((TeldaTecGPUPicImageView) acne.findViewById(R.id.teldatecGpuView)).getLocationBitmapRect();
        // The first face's centre maps from the 400 px picture onto the shown rect: x = left +
        // centerX * width / 400.
        float x = shown.left + face.centerX() * shown.width() / 400f, y = shown.top + face.centerY() * shown.height() / 400f;
        View guide = ((GuideContainer) acne.findViewById(R.id.guideContainer)).getGuideView();
        swipe(guide, x, y);
        assertEquals(View.GONE, acne.findViewById(R.id.guide_layout).getVisibility());

        Dialog loading = ShadowDialog.getLatestDialog();
        // Detection runs off the main thread behind a loading dialog; waitFor idles the looper
        // until it closes.
        waitFor(() -> !loading.isShowing());
        drag(acne.findViewById(R.id.slider), 0.1f);
        // At slider 0.1 only the spot at (140, 230) is expected healed.
        assertTrue(healed(shown(acne), 140, 230));
        assertFalse(healed(shown(acne), 260, 240));
    }

    @Test
    public void sliderWaitsWhileSpotDetectionStillRuns() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        ArrayList<FaceInfo> faces = faceInfos();
        // The same face added twice still makes two faces, so this test too taps through the
        // guide.
        faces.add(faces.get(0));
        TestScheduler detection = new TestScheduler();
        // Both io and computation work go to one TestScheduler, so detection stays queued until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> detection);
        RxJavaPlugins.setComputationSchedulerHandler(s -> detection);
        try {
            Activity acne = start(AcneActivity.class, new Intent(editor, AcneActivity.class).putExtra("face_infos", faces));
            Rect shown = ((TeldaTecGPUPicImageView) acne.findViewById(R.id.teldatecGpuView)).getLocationBitmapRect();
            RectF face = faces.get(0).getRect();
            swipe(((GuideContainer) acne.findViewById(R.id.guideContainer)).getGuideView(),
                    shown.left + face.centerX() * shown.width() / 400f, shown.top + face.centerY() * shown.height() / 400f);
            drag(acne.findViewById(R.id.slider), 1f);
            // With detection still queued, the full slider heals nothing yet.
            assertFalse(healed(shown(acne), 140, 230));
            Activity debug = start(AcneDebugActivity.class, new Intent(editor, AcneDebugActivity.class).putExtra("face_infos", faceInfos()));
            drag(debug.findViewById(R.id.slider), 1f);
            // The debug screen marks nothing white while its detection is queued too.
            assertNotEquals(Color.WHITE, shown(debug).getPixel(140, 230));

            // triggerActions runs every queued task due at the scheduler's current time; idle then
            // delivers the results on the main thread.
            detection.triggerActions();
            idle();
            drag(acne.findViewById(R.id.slider), 0.1f);
            assertTrue(healed(shown(acne), 140, 230));
            drag(debug.findViewById(R.id.slider), 1f);
            assertEquals(Color.WHITE, shown(debug).getPixel(140, 230));
        } finally {
            // The scheduler handlers are global, so they are reset even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void resetOverAnAutoResultStaysWhenSwitchingToManual() throws Exception {
        PicEditActivity editor = openEditor(facePicture());
        UUAlgotithmJni.nativeAcneDetectInit(BitmapHolder.getOriginBitmap(), FACE_POINTS);
        Activity acne = start(AcneActivity.class, new Intent(editor, AcneActivity.class).putExtra("face_infos", faceInfos()));
        resetOverAutoThenManual(acne);
        // After the reset only the tapped spot at (260, 240) should heal; the earlier auto results
        // must not come back.
        touchPicture(acne, 262, 240);
        assertTrue(healed(shown(acne), 260, 240));
        assertFalse(healed(shown(acne), 140, 230));

        Activity debug = start(AcneDebugActivity.class, new Intent(editor, AcneDebugActivity.class).putExtra("face_infos", faceInfos()));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        resetOverAutoThenManual(debug);
        touchPicture(debug, 262, 240);
        // Undoing the tap must not bring back the white auto mark at (140, 230).
        click(debug, R.id.undo);
        assertNotEquals(Color.WHITE, shown(debug).getPixel(140, 230));
    }

    @Test
    public void debugSettingOpensDebugScreenThatMarksSpotsAndSavesNothing() throws Exception {
        // The debug setting routes option 6 to AcneDebugActivity.
        AppSettings.setAcneDebugUi(true);
        PicEditActivity editor = openEditor(facePicture());
        Activity noFace = openOption(editor, R.id.btn_face_adjust, 6);
        assertEquals(AcneDebugActivity.class, noFace.getClass());
        assertTrue(noFace.findViewById(R.id.btn_manual).isSelected());
        touchPicture(noFace, 140, 230);
        // An enabled undo shows the tap was recorded on the no-face debug screen.
        assertTrue(noFace.findViewById(R.id.undo).isEnabled());

        Activity debug = start(AcneDebugActivity.class, new Intent(editor, AcneDebugActivity.class).putExtra("face_infos", faceInfos()));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        drag(debug.findViewById(R.id.slider), 1f);
        // The debug screen paints detected spots pure white instead of healing them.
        assertEquals(Color.WHITE, shown(debug).getPixel(140, 230));
        assertEquals(Color.WHITE, shown(debug).getPixel(260, 240));
        String before = BitmapHolder.getCurrentPath();
        click(debug, R.id.complete);
        // Complete on the debug screen keeps the current path.
        assertEquals(before, BitmapHolder.getCurrentPath());
        assertTrue(debug.isFinishing());
    }

    /** The spot's pixel has the skin's colour (spots are 160,90,80 on 220,180,160 skin). */
    private static boolean healed(Bitmap picture, int x, int y) {
        // Skin green 180 passes and spot green 90 fails, so 160 sits between them.
        return Color.green(picture.getPixel(x, y)) > 160;
    }


    /**
     * One event at the view's centre, down or up as given.
     */
    private static void press(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
    }
}
