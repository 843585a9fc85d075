package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "cool" (FilterFactory type 2), at its level.
 */
public class CoolFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 0.90f, 1.00f, 1.12f, 0, 5, 10, 1f);
    }
}
