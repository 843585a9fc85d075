package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One-tap beauty look, medium: brighter and warmer, a little more saturated; the intensity (0..1) is its starting level.
 */
public class MediumStyleFilter extends GPUImageFilter {

    public MediumStyleFilter(float intensity) {
        setLevel(Math.round(intensity * 100));
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.08f, 1.04f, 1.00f, 12, 8, 6, 1.1f);
    }
}
