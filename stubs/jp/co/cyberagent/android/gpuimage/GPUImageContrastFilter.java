package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for the fork's contrast filter: level -100..100 scales the distance from mid-grey by
 * 0..2.
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        float contrast = 1f + getLevel() / 100f;
        float offset = 128f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }
}
