/*
 * Static logging helpers that write under one fixed tag at error or info level, but only while the
 * public DEBUG flag is true; it starts false, so nothing is logged until a caller sets it.
 */
package unnamed;

import android.util.Log;

/**
 * Log tag for this library
 */
public class CropLog {
  private static final String TAG = "SimpleCropView";

  public static boolean DEBUG = false;

  public static void logError(String msg) {
    if (DEBUG) {
      Log.e(TAG, msg);
    }
  }

  public static void logError(String msg, Throwable tr) {
    if (DEBUG) {
      Log.e(TAG, msg, tr);
    }
  }

  public static void logInfo(String msg) {
    if (DEBUG) {
      Log.i(TAG, msg);
    }
  }

  public static void logInfo(String msg, Throwable t) {
    if (DEBUG) {
      Log.i(TAG, msg, t);
    }
  }
}
