/*
 * Starts the reshape screen directly from an opened editor with face_infos. The first test takes
 * the face filter out of the image view's filter group and checks three things: feature buttons
 * and the shared slider set its levels, each feature keeps its own slider value across tab
 * switches, and save puts the filtered picture into BitmapHolder. The second test covers the
 * eyebrow item's manual mode: its toast, its top bar, and how undo, redo, reset and compare enable
 * as a point is dragged.
 */
package com.teldatec.uups.moudles.facereshaping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.teldatec.uups.FaceToolTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

import unnamed.FaceAdjustFilter;
import unnamed.FilterGroup2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/**
 * The face reshape screen behind the licence check, with the face given (with no face the editor
 * refuses it with a toast, as PicEditActivityTest shows): its tab sliders set the face
 * filter's levels (the GL stand-in draws no warp), eye light brightens the eyes, eyebrow points
 * drag with undo / redo / reset, and complete hands the picture to the editor.
 */
public class ShapingActivityTest extends FaceToolTestCase {

    @Test
    public void withFaceTabSlidersAndEyeLightReshapeAndComplete() throws Exception {
        Activity shaping = openWithFace();
        Slider slider = shaping.findViewById(R.id.seekBar);
        FilterGroup2 filters = (FilterGroup2) ((TeldaTecGPUPicImageView) shaping.findViewById(R.id.gpuimage)).getFilter();
        // Index 1 of the group is cast to the face filter, so the cast fails if the group's order
        // changes.
        FaceAdjustFilter faceShaper = (FaceAdjustFilter) filters.getFilters().get(1);
        select(shaping, R.id.feature_face, 1);
        // A quarter of the way gives -50, which fits a range from -100 at 0 to 100 at 1; the face
        // level is that value over 100, here -0.5.
        drag(slider, 0.25f);
        assertEquals(-50, slider.getNewProgress());
        assertEquals(-0.5f, faceShaper.getFaceLevel(), 0.01f);
        // Only the chosen feature moves: the chin level stays exactly 0.
        assertEquals(0f, faceShaper.getChinLevel(), 0f);
        assertEquals(View.VISIBLE, shaping.findViewById(R.id.compare).getVisibility());

        select(shaping, R.id.bottom_tab_bar, 2);
        assertEquals(View.VISIBLE, shaping.findViewById(R.id.feature_eye).getVisibility());
        assertEquals(View.GONE, shaping.findViewById(R.id.feature_face).getVisibility());
        // Switching tab shows the new tab's row, and the slider reads 0 for it rather than the
        // face's -50.
        assertEquals(0, slider.getNewProgress());
        select(shaping, R.id.feature_eye, 3);
        // The red channel at (140, 170) is recorded before the drag, and it must rise by more than
        // 30.
        int eye = Color.red(reshaped(shaping).getPixel(140, 170));
        drag(slider, 1f);
        assertEquals(100, slider.getNewProgress());
        assertTrue(Color.red(reshaped(shaping).getPixel(140, 170)) > eye + 30);
        select(shaping, R.id.bottom_tab_bar, 0);
        select(shaping, R.id.feature_face, 1);
        // Back on the face feature its -50 returns, so values are kept per feature.
        assertEquals(-50, slider.getNewProgress());

        Bitmap result = reshaped(shaping);
        click(shaping, R.id.button_save);
        // sameAs compares pixels: the holder must get the filtered result, and that result must
        // differ from the untouched face picture.
        assertTrue(BitmapHolder.getOriginBitmap().sameAs(result));
        assertFalse(result.sameAs(facePicture()));
        assertTrue(shaping.isFinishing());
    }

    @Test
    public void eyebrowPointsDragWithUndoRedoReset() throws Exception {
        Activity shaping = openWithFace();
        select(shaping, R.id.bottom_tab_bar, 1);
        select(shaping, R.id.feature_eyebrow, 1);
        assertEquals(shaping.getString(R.string.eyebrow_manual_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shaping.findViewById(R.id.edit_topbar).getVisibility());
        // The slider is hidden as INVISIBLE, which still takes its space, not GONE.
        assertEquals(View.INVISIBLE, shaping.findViewById(R.id.seekBar).getVisibility());
        View undo = shaping.findViewById(R.id.undo), redo = shaping.findViewById(R.id.redo);
        View reset = shaping.findViewById(R.id.reset), compare = shaping.findViewById(R.id.compare);
        assertFalse(undo.isEnabled() || reset.isEnabled());

        // Three touches at x = 134 from y = 130 up to 110 drag a brow point upward.
        touchPicture(shaping.findViewById(R.id.gpuimage), shaping.findViewById(R.id.showDetailView), 134, 130, 134, 120, 134, 110);
        assertTrue(undo.isEnabled() && reset.isEnabled() && !redo.isEnabled());
        assertEquals(View.VISIBLE, compare.getVisibility());
        click(shaping, R.id.undo);
        assertTrue(redo.isEnabled() && !undo.isEnabled());
        click(shaping, R.id.redo);
        assertTrue(undo.isEnabled() && reset.isEnabled());
        // Reset is itself an undoable step: it turns reset off, and undo brings the drag back and
        // turns reset on again.
        click(shaping, R.id.reset);
        assertFalse(reset.isEnabled());
        click(shaping, R.id.undo);
        assertTrue(reset.isEnabled());
        assertEquals(View.VISIBLE, compare.getVisibility());
    }

    private static Activity openWithFace() {
        PicEditActivity editor = openEditor(facePicture());
        return start(ShapingActivity.class, new Intent(editor, ShapingActivity.class).putExtra("face_infos", faceInfos()));
    }

    private static void select(Activity shaping, int row, int index) {
        ((StateButtonLayout) shaping.findViewById(row)).getButton(index).performClick();
        idle();
    }

    private static Bitmap reshaped(Activity tool) {
        return ((TeldaTecGPUPicImageView) tool.findViewById(R.id.gpuimage)).getBitmapWithFilterApplied();
    }
}
