package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "warm" (FilterFactory type 1), at its level.
 */
public class WarmFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.10f, 1.00f, 0.85f, 10, 5, 0, 1.05f);
    }
}
