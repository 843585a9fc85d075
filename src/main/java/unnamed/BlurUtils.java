package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture (used behind the album's long-press preview).
 */
public class BlurUtils {

    /**
     * A blurred copy: the picture is shrunk by the radius and stretched back, which smooths it
     * over about radius pixels. Radius 1 or less gives a plain copy.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int r = Math.max(1, radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / r),
                Math.max(1, bitmap.getHeight() / r), true);
        Bitmap result = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        if (small != result) {
            small.recycle();
        }
        return result;
    }
}
