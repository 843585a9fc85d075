/*
 * Writes error and debug messages to the Android log, and errors sent without a tag use one fixed
 * default tag.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log calls.
 */
public class DebugLog {
    private static final String TAG = "uups";

    public static void logError(String msg) {
        logError(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
