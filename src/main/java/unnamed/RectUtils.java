package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rect helpers.
 */
public class RectUtils {

    /**
     * The float rect rounded to whole pixels.
     */
    public static Rect transform(RectF rect) {
        Rect result = new Rect();
        rect.round(result);
        return result;
    }
}
