package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for the fork's white balance filter: level -100..100 warms (more red, less blue) or
 * cools the picture.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float temperature;
    private final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float shift = getLevel() / 400f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f + shift, 1f, 1f - shift, 1f);
        return matrix;
    }
}
