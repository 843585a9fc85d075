package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "fresh green" (FilterFactory type 9), at its level.
 */
public class FreshGreenFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 0.95f, 1.08f, 0.95f, 0, 10, 0, 1.1f);
    }
}
