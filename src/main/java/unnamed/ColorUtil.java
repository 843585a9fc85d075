/*
 * Splits a packed colour into separate red, green and blue floats, each from 0 to 1.
 */
package unnamed;

import android.graphics.Color;

/**
 * Colour channels as 0..1 floats (GL colours).
 */
public class ColorUtil {

    public static float red(int color) {
        // Dividing the 0..255 channel by 255 maps 255 to 1.0 and 128 to about 0.502.
        return Color.red(color) / 255f;
    }

    public static float green(int color) {
        return Color.green(color) / 255f;
    }

    public static float blue(int color) {
        return Color.blue(color) / 255f;
    }
}
