/*
 * Starts the filter test screen directly over an open editor, which has seven list items and a
 * visible save button. The test taps the fourth item and saves, then checks that the editor's
 * origin bitmap is fully grey at (10, 10) and that the screen finishes.
 */
package com.teldatec.uups.moudles.filter_test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The filter test screen, started directly over the editor's picture: a tapped item's filter is
 * applied and save hands the picture to the editor.
 */
public class FliterTestActivityTest extends AppTestCase {

    @Test
    public void tappedFilterIsSavedToEditor() throws Exception {
        PicEditActivity editor = openEditor(picture(120, 90));
        FliterTestActivity test = start(FliterTestActivity.class, new Intent(editor, FliterTestActivity.class));
        RecyclerView list = test.findViewById(R.id.filter_listView);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, test.findViewById(R.id.button_save).getVisibility());

        // The item root must take the click, and idling lets the chosen filter render before save
        // is pressed.
        assertTrue(list.getChildAt(3).findViewById(R.id.common_root).performClick());
        idle();
        click(test, R.id.button_save);
        Bitmap saved = BitmapHolder.getOriginBitmap();
        int c = saved.getPixel(10, 10);
        // This grey check is stricter than the filter screen's: all three channels must be exactly
        // equal.
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        assertTrue(test.isFinishing());
    }
}
