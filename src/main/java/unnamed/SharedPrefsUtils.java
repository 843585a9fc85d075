/*
 * Reads and writes single values in the application's private preferences file, which is named
 * after its package. The typed getter or setter is chosen from the runtime class of the default
 * (for reads) or the value (for writes).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldatec.uups.CameraApplication;

/**
 * The app's preferences. The type of a value follows the default (get) or the value (put):
 * String, Integer, Long, Float or Boolean.
 */
public class SharedPrefsUtils {

    private static SharedPreferences prefs() {
        CameraApplication app = CameraApplication.getInstance();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    public static Object getPreference(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        // The checks run in the order Integer, Long, Float, Boolean. Any other default, including
        // null, goes to getString.
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    public static void putPreference(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value also lands here. Android treats putString with null as removing the
            // key.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getPreference already sees the value.
        editor.apply();
    }
}
