package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "crayon" (FilterFactory type 14), at its level.
 */
public class CrayonFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.10f, 1.10f, 1.10f, 5, 5, 5, 1.6f);
    }
}
