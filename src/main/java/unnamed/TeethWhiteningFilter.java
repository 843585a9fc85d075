package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Whitening colour change for teeth: brightness 0..100 lightens the picture and takes the yellow
 * out (the mask blend after it keeps it to the teeth).
 */
public class TeethWhiteningFilter extends GPUImageFilter {
    private int brightness;

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return FilterFactory.look(brightness, 1.1f, 1.1f, 1.15f, 15, 15, 20, 0.6f);
    }
}
