package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * View snapshots, where a picture shows inside a view, and a long-press/release detector.
 */
public class BitmapUtils {

    /**
     * The view drawn into a bitmap of its size; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = BitmapIo.createBitmap(view.getWidth(), view.getHeight());
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureActivity(Activity activity) {
        return captureView(activity.getWindow().getDecorView());
    }

    /**
     * Screen rect of the bitmap when fit-centred in the view.
     */
    public static Rect getDisplayRect(View view, Bitmap bitmap) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float factor = Math.min(view.getWidth() / (float) bitmap.getWidth(), view.getHeight() / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * factor);
        int height = Math.round(bitmap.getHeight() * factor);
        int left = location[0] + (view.getWidth() - width) / 2;
        int top = location[1] + (view.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Reports a long press on the view (which then counts as handled, so no click follows) and
     * the release that ends it.
     */
    public static void setGestureListener(View view, ViewGestureListener listener) {
        boolean[] pressed = new boolean[1];
        view.setOnLongClickListener(v -> {
            pressed[0] = true;
            listener.onLongPress();
            return true;
        });
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (pressed[0] && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                pressed[0] = false;
                listener.onRelease();
            }
            return false;
        });
    }

    public interface ViewGestureListener {
        void onLongPress();

        void onRelease();
    }
}
