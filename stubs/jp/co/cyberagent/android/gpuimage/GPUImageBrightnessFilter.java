package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for the fork's brightness filter: level -100..100 adds up to half the range.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        float offset = getLevel() * 127f / 100f;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
