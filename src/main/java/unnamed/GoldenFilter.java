package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "golden" (FilterFactory type 17), at its level.
 */
public class GoldenFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.12f, 1.05f, 0.80f, 15, 10, 0, 1.15f);
    }
}
