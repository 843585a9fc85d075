package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * Canvas helpers.
 */
public class CanvasUtils {

    /**
     * Makes every pixel of the canvas transparent.
     */
    public static void clear(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
