package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "high contrast" (FilterFactory type 10), at its level.
 */
public class HighContrastFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.35f, 1.35f, 1.35f, -45, -45, -45, 1.1f);
    }
}
