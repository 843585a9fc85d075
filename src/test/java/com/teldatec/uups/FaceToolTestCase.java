package com.teldatec.uups;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.teldatec.uups.moudles.main.BitmapHolder;
import com.teldatec.uups.widget.gpu.TeldaTecGPUPicImageView;

/**
 * Steps shared by the tests of the face tools that paint on the picture (acne, eye pouch, teeth,
 * the reshape screen's eyebrow points).
 */
public abstract class FaceToolTestCase extends AppTestCase {

    protected static Bitmap shown(Activity tool) {
        return ((TeldaTecGPUPicImageView) tool.findViewById(R.id.teldatecGpuView)).getBitmapWithFilterApplied();
    }

    /**
     * A finger on the picture as it is shown (zoomed or not), along (x, y) pairs in picture pixels;
     * the picture view hands the events to the layer over it.
     */
    protected static void touchPicture(Activity tool, float... xy) {
        touchPicture(tool.findViewById(R.id.teldatecGpuView), tool.findViewById(R.id.maskView), xy);
    }

    /** The same, for a screen with its own picture view and the layer over it. */
    protected static void touchPicture(TeldaTecGPUPicImageView view, View layer, float... xy) {
        Rect r = view.getLocationBitmapRect();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float scale = r.width() / (float) BitmapHolder.getOriginBitmap().getWidth();
        for (int i = 0; i < xy.length; i += 2) {
            xy[i] = r.left - at[0] + xy[i] * scale;
            xy[i + 1] = r.top - at[1] + xy[i + 1] * scale;
        }
        swipe(layer, xy);
    }

    /**
     * A full auto result, kept by a switch to manual and back; a second auto result, then reset
     * and a switch to manual again.
     */
    protected static void resetOverAutoThenManual(Activity tool) {
        drag(tool.findViewById(R.id.slider), 1f);
        click(tool, R.id.btn_manual);
        click(tool, R.id.btn_auto);
        drag(tool.findViewById(R.id.slider), 1f);
        click(tool, R.id.reset);
        click(tool, R.id.btn_manual);
    }
}
