package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "vivid" (FilterFactory type 4), at its level.
 */
public class VividFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.05f, 1.05f, 1.05f, 0, 0, 0, 1.5f);
    }
}
