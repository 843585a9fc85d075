/*
 * Opens the adjust tool twice from the editor's edit popup through openOption with index 2. The
 * first time only checks that close leaves the origin unchanged. The second time checks the tabs
 * against one shared Slider, whose progress shows the value stored for the selected tab. shown()
 * reads the GPU view's filtered bitmap to measure each adjustment's effect on sampled pixels.
 */
package com.teldatec.uups.moudles.ligth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;
import com.teldatec.uups.widget.statebutton.StateButtonLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Adjust, from the editor's edit popup: one slider edits the adjustment of the selected tab, each
 * keeps its own value; close changes nothing, complete hands the picture to the editor.
 */
public class AdjustActivityTest extends AppTestCase {

    @Test
    public void eachTabKeepsItsValueOnTheOneSliderAndCompleteGoesToEditor() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        Activity adjust = openOption(editor, R.id.btn_edit, 2);
        drag(adjust.findViewById(R.id.seekBar), 1);
        click(adjust, R.id.close);
        assertTrue(BitmapHolder.getOriginBitmap().sameAs(original));

        adjust = openOption(editor, R.id.btn_edit, 2);
        Slider slider = adjust.findViewById(R.id.seekBar);
        StateButtonLayout tabs = adjust.findViewById(R.id.sb_layout);
        assertEquals(View.INVISIBLE, adjust.findViewById(R.id.compare).getVisibility());
        // Dragging to 0.75 gives progress 50 here, while on tab 7 dragging to 0.5 also gives 50,
        // so the tabs' slider ranges differ.
        drag(slider, 0.75f);
        assertEquals(50, slider.getNewProgress());
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.compare).getVisibility());
        Bitmap brighter = shown(adjust);
        // The first adjustment brightens: green at the centre pixel (60, 45) rises by more than
        // 40.
        assertTrue(Color.green(brighter.getPixel(60, 45)) > Color.green(original.getPixel(60, 45)) + 40);

        tabs.getButton(3).performClick();
        idle();
        assertEquals(0, slider.getNewProgress());
        drag(slider, 1);
        // Tab 3's adjustment adds to the brightened picture. At (10, 80), red rises and blue falls
        // compared with that picture.
        int before = brighter.getPixel(10, 80), after = shown(adjust).getPixel(10, 80);
        assertTrue(Color.red(after) > Color.red(before) && Color.blue(after) < Color.blue(before));
        tabs.getButton(7).performClick();
        idle();
        drag(slider, 0.5f);
        assertEquals(50, slider.getNewProgress());
        // Returning to tab 0 shows its stored 50 rather than tab 3's or tab 7's value.
        tabs.getButton(0).performClick();
        idle();
        assertEquals(50, slider.getNewProgress());

        Bitmap adjusted = shown(adjust);
        click(adjust, R.id.complete);
        // Complete stores a picture equal to the rendered one as the editor's origin.
        assertTrue(BitmapHolder.getOriginBitmap().sameAs(adjusted));
        assertTrue(adjust.isFinishing());
    }

    private static Bitmap shown(Activity adjust) {
        return ((TeldaTecGPUPicImageView) adjust.findViewById(R.id.pic_editview)).getBitmapWithFilterApplied();
    }
}
