package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "cold grey" (FilterFactory type 16), at its level.
 */
public class ColdGreyFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 0.95f, 1.00f, 1.08f, 5, 5, 12, 0.3f);
    }
}
