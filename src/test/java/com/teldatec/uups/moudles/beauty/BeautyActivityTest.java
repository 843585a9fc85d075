/*
 * Starts the beauty list directly on an editor that already holds a 120x90 picture, then drives
 * the list by tapping rows and dragging the slider. Each check reads the GPU image view's filtered
 * bitmap and compares it with the original or with an earlier result. Saving must put item 1's
 * result into BitmapHolder and finish the screen.
 */
package com.teldatec.uups.moudles.beauty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;
import com.teldatec.uups.widget.slider.Slider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The beauty list, started directly over the editor's picture: a tap applies the item's filter at
 * its default level and the slider adjusts it; save hands the picture to the editor.
 */
public class BeautyActivityTest extends AppTestCase {

    @Test
    public void listItemAppliesItsFilterSliderSetsItsLevelAndSaveGoesToEditor() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        BeautyActivity beauty = start(BeautyActivity.class, new Intent(editor, BeautyActivity.class));
        RecyclerView list = beauty.findViewById(R.id.filter_listView);
        Slider slider = beauty.findViewById(R.id.slider);
        assertEquals(View.INVISIBLE, slider.getVisibility());

        // Item 1 shows the slider at 80 and changes the picture.
        tapItem(list, 1);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(80, slider.getNewProgress());
        Bitmap warm = shown(beauty);
        assertFalse(warm.sameAs(original));
        // Item 3 starts at level 100 and turns the sampled pixel grey, with R = G = B.
        tapItem(list, 3);
        assertEquals(100, slider.getNewProgress());
        int c = shown(beauty).getPixel(10, 10);
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        // At level 0 the filtered picture equals the original.
        drag(slider, 0);
        assertTrue(shown(beauty).sameAs(original));
        tapItem(list, 0);
        assertEquals(View.INVISIBLE, slider.getVisibility());
        // Tapping item 1 again gives exactly the first result, so item 3's drag to 0 does not
        // carry over.
        tapItem(list, 1);
        assertTrue(shown(beauty).sameAs(warm));

        // Save keeps what is shown, which is item 1's result, not item 3's.
        click(beauty, R.id.button_save);
        assertTrue(BitmapHolder.getOriginBitmap().sameAs(warm));
        assertTrue(beauty.isFinishing());
    }

    private static Bitmap shown(BeautyActivity beauty) {
        return ((TeldaTecGPUPicImageView) beauty.findViewById(R.id.gpuimage)).getBitmapWithFilterApplied();
    }

    /**
     * getChildAt takes a child index, which equals the adapter position only while the list is not
     * scrolled.
     */
    private static void tapItem(RecyclerView list, int position) {
        assertTrue(list.getChildAt(position).findViewById(R.id.common_root).performClick());
        idle();
    }
}
