/*
 * Opens the second beauty screen from the editor, sets its three sliders and checks that
 * completing puts the adjusted picture back as the editor's origin bitmap. The compare control is
 * hidden while all three levels are at zero and shows once whitening is 1. A full pixel scan then
 * shows that whitening alone brightens the picture without darkening any pixel.
 */
package com.teldatec.uups.moudles.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.moudles.main.PicEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Beauty2ActivityTest extends AppTestCase {

    @Test
    public void slidersSetTheLevelsAndCompleteHandsThePictureToTheEditor() throws Exception {
        Bitmap original = picture(120, 90);
        PicEditActivity editor = openEditor(original);
        click(editor, R.id.btn_beaulty);
        Beauty2Activity beauty = (Beauty2Activity) follow(editor);

        // All three levels go to 0 first, so the result can only come from whitening.
        for (int id : new int[]{R.id.seekBar_mopi, R.id.seekBar_meibai, R.id.seekBar_hongrun}) {
            drag(beauty.findViewById(id), 0);
        }
        assertEquals(View.INVISIBLE, beauty.findViewById(R.id.compare).getVisibility());
        drag(beauty.findViewById(R.id.seekBar_meibai), 1);
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.compare).getVisibility());
        click(beauty, R.id.complete);

        assertTrue(beauty.isFinishing());
        // Whitening alone: no pixel darker (smoothing would darken the ramp round the dark square).
        Bitmap result = BitmapHolder.getOriginBitmap();
        int lighter = 0;
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                int before = luma(original.getPixel(x, y)), after = luma(result.getPixel(x, y));
                assertTrue(after >= before);
                lighter += after > before ? 1 : 0;
            }
        }
        // More than half of the 120 * 90 = 10800 pixels, i.e. over 5400, must have become lighter.
        assertTrue(lighter > 120 * 90 / 2);
    }

    /**
     * Plain unweighted sum of the three channels, ranging 0 to 765. That is enough for
     * lighter-or-equal comparisons.
     */
    private static int luma(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }
}
