// Stand-in for the Alibaba UT/AppMonitor SDK's internal logger (not served).
package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * Logs its arguments at debug level.
 */
public class Logger2 {
    public static void log(String tag, Object... args) {
        Log.d(String.valueOf(tag), Arrays.toString(args));
    }
}
