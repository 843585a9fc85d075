package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "sepia" (FilterFactory type 7), at its level.
 */
public class SepiaFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.08f, 0.95f, 0.72f, 20, 10, 0, 0f);
    }
}
