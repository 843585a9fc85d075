package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "bright" (FilterFactory type 3), at its level.
 */
public class BrightFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.15f, 1.15f, 1.15f, 10, 10, 10, 1f);
    }
}
