package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "dusk" (FilterFactory type 11), at its level.
 */
public class DuskFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.15f, 0.95f, 0.80f, 20, 0, -10, 1.1f);
    }
}
