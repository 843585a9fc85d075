package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "faded" (FilterFactory type 5), at its level.
 */
public class FadedFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 0.85f, 0.85f, 0.85f, 30, 30, 30, 0.7f);
    }
}
