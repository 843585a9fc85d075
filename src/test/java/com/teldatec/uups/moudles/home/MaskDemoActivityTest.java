/*
 * Brushes dots into the mask demo's mask view and compares, along the picture's middle row, the
 * GPU view's rendered bitmap with its source bitmap. tap() sends a down and an up 50 ms apart at
 * one point and then idles, so each tap makes a single dot. Pixels inside a dot match the source,
 * and pixels outside are fully transparent, read as 0.
 */
package com.teldatec.uups.moudles.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.uups.AppTestCase;
import com.teldatec.uups.R;
import com.teldatec.uups.widget.gpu.TeldaTecGPUScaleView;
import com.teldatec.uups.widget.slider.Slider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class MaskDemoActivityTest extends AppTestCase {

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap brushes a dot of the slider's size into the mask; the picture shows inside the dots only. */
    @Test
    public void brushesMaskWithSliderSize() {
        MaskDemoActivity demo = start(MaskDemoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MaskDemoActivity.class));
        TeldaTecGPUScaleView gpu = demo.findViewById(R.id.teldatecGpuView);
        View mask = demo.findViewById(R.id.touchMask);
        Bitmap picture = gpu.getGPUImage().getBitmap();
        int y = picture.getHeight() / 2;

        // The first dot uses the slider's starting size at the centre. The slider is then set to
        // 30 for a second dot at a quarter of the width.
        tap(mask, mask.getWidth() / 2f, mask.getHeight() / 2f);
        ((Slider) demo.findViewById(R.id.slider)).setProgressFromValue(30, true);
        tap(mask, mask.getWidth() / 4f, mask.getHeight() / 2f);

        Bitmap shown = gpu.getBitmapWithFilterApplied();
        // Pixels up to 4 from the first dot's centre and up to 12 from the second's match the
        // source. Pixels 16 and 32 away, and the last column, are 0, so the second dot is the
        // wider one.
        int small = picture.getWidth() / 2, large = picture.getWidth() / 4;
        for (int x : new int[]{small, small + 4, large, large + 12}) {
            assertEquals(picture.getPixel(x, y), shown.getPixel(x, y));
        }
        for (int x : new int[]{small + 16, large + 32, picture.getWidth() - 1}) {
            assertEquals(0, shown.getPixel(x, y));
        }
    }
}
