package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "night" (FilterFactory type 12), at its level.
 */
public class NightFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 0.80f, 0.85f, 1.05f, -10, -5, 15, 0.8f);
    }
}
