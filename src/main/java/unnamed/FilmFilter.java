package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour look "film" (FilterFactory type 13), at its level.
 */
public class FilmFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(getLevel(), 0.90f, 0.90f, 0.85f, 25, 22, 20, 0.6f);
    }
}
