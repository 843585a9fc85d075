package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.teldatec.uups.CameraApplication;
import com.teldatec.uups.R;

/**
 * Toasts on the app context: plain ones, ones placed over a view, and the no-face notice.
 */
public class ToastHelper {

    public static void show(String msg) {
        runOnMain(() -> Toast.makeText(CameraApplication.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Shows the message yOffsetDp below the anchor's top edge, centred, for about durationMs.
     */
    public static void showAt(View anchor, String msg, int yOffsetDp, long durationMs) {
        runOnMain(() -> {
            Toast toast = Toast.makeText(CameraApplication.getInstance(), msg, Toast.LENGTH_LONG);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + DensityUtils.dpToPx(yOffsetDp));
            toast.show();
            anchor.postDelayed(toast::cancel, durationMs);
        });
    }

    public static void showNoFaceToast() {
        show(CameraApplication.getInstance().getString(R.string.toast_no_face));
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
