package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One-tap beauty look, light: brighter and a little warmer; the intensity (0..1) is its starting level.
 */
public class LightStyleFilter extends GPUImageFilter {

    public LightStyleFilter(float intensity) {
        setLevel(Math.round(intensity * 100));
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.05f, 1.04f, 1.02f, 8, 8, 8, 1.05f);
    }
}
