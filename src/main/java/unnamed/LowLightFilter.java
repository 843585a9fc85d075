package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Low-light adjustment: level 0..100 lifts the dark parts of the picture.
 */
public class LowLightFilter extends GPUImageFilter {

    @Override
    public LevelRange getLevelRange() {
        return LevelRange.RISE;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.05f, 1.05f, 1.05f, 30, 30, 30, 1f);
    }
}
