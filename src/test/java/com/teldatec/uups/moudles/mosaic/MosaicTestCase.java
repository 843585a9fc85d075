package com.teldatec.uups.moudles.mosaic;

import android.app.Activity;
import android.graphics.Bitmap;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.moudles.main.BitmapHolder;

import static org.junit.Assert.assertTrue;

/**
 * Steps shared by the tests of the two mosaic screens, the GPU one and the CPU one.
 */
public abstract class MosaicTestCase extends AppTestCase {
    protected final Bitmap origin = picture(300, 300);
    protected Activity mosaic;

    protected abstract void openMosaic() throws Exception;

    // A pen stroke across the picture's middle, at this height of it.
    protected abstract void stroke(float height);

    /**
     * A pen stroke a fifth of the way down, then complete: the screen closes, and the picture it
     * saves is pixelated along the stroke only.
     */
    protected Bitmap penStrokeAndComplete() throws Exception {
        openMosaic();
        stroke(0.2f);
        click(mosaic, R.id.complete);

        Bitmap result = BitmapHolder.getOriginBitmap();
        assertTrue(mosaic.isFinishing());
        assertTrue(flat(result, 0.2f) > 0.7f);
        assertTrue(flat(result, 0.8f) < 0.3f);
        return result;
    }

    // The share of neighbours that are equal in the middle part of a row: high where pixelated.
    protected static float flat(Bitmap bitmap, float height) {
        int y = (int) (height * bitmap.getHeight());
        int w = bitmap.getWidth(), same = 0;
        for (int x = (int) (0.35f * w); x < 0.65f * w; x++) {
            same += bitmap.getPixel(x, y) == bitmap.getPixel(x + 1, y) ? 1 : 0;
        }
        return same / (0.3f * w);
    }
}
