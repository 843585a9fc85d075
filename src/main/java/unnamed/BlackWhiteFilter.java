package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "black and white" (FilterFactory type 6), at its level.
 */
public class BlackWhiteFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1f, 1f, 1f, 0, 0, 0, 0f);
    }
}
