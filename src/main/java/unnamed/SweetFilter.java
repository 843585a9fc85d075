package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "sweet" (FilterFactory type 15), at its level.
 */
public class SweetFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.08f, 0.98f, 1.05f, 18, 8, 15, 0.9f);
    }
}
