package unnamed;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Makes the filter of a filter_config.json item: type 0 is no filter, 1 to 17 the colour looks
 * (unknown types give no filter), at the item's default level (0..1, slider 0..100).
 */
public class FilterFactory {

    public static GPUImageFilter create(int filterType, float defaultLevel) {
        GPUImageFilter filter;
        switch (filterType) {
            case 1: filter = new WarmFilter(); break;
            case 2: filter = new CoolFilter(); break;
            case 3: filter = new BrightFilter(); break;
            case 4: filter = new VividFilter(); break;
            case 5: filter = new FadedFilter(); break;
            case 6: filter = new BlackWhiteFilter(); break;
            case 7: filter = new SepiaFilter(); break;
            case 8: filter = new RosyFilter(); break;
            case 9: filter = new FreshGreenFilter(); break;
            case 10: filter = new HighContrastFilter(); break;
            case 11: filter = new DuskFilter(); break;
            case 12: filter = new NightFilter(); break;
            case 13: filter = new FilmFilter(); break;
            case 14: filter = new CrayonFilter(); break;
            case 15: filter = new SweetFilter(); break;
            case 16: filter = new ColdGreyFilter(); break;
            case 17: filter = new GoldenFilter(); break;
            default: filter = new GPUImageFilter(); break;
        }
        filter.setLevel(Math.round(defaultLevel * 100));
        return filter;
    }

    /**
     * A colour look at level 0..100 (0 = unchanged): the saturation is set first, then each
     * channel gets its gain and offset. look holds the red, green and blue gains, the red, green
     * and blue offsets (0..255 scale) and the saturation of the full look.
     */
    public static ColorMatrix look(int level, float... look) {
        float t = level / 100f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + (look[6] - 1) * t);
        matrix.postConcat(new ColorMatrix(new float[]{
                1 + (look[0] - 1) * t, 0, 0, 0, look[3] * t,
                0, 1 + (look[1] - 1) * t, 0, 0, look[4] * t,
                0, 0, 1 + (look[2] - 1) * t, 0, look[5] * t,
                0, 0, 0, 1, 0}));
        return matrix;
    }
}
