package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "rosy" (FilterFactory type 8), at its level.
 */
public class RosyFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.10f, 0.95f, 1.00f, 15, 0, 5, 1.1f);
    }
}
