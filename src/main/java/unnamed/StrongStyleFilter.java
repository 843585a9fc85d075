package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One-tap beauty look, strong: brighter and warm and saturated; the intensity (0..1) is its starting level.
 */
public class StrongStyleFilter extends GPUImageFilter {

    public StrongStyleFilter(float intensity) {
        setLevel(Math.round(intensity * 100));
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 1.12f, 1.05f, 0.98f, 15, 8, 5, 1.2f);
    }
}
