// Stand-in for the analytics agent the app reports to (an analytics SDK's facade, not served and not
// known for sure, so it is named by its use): plain, sends nothing.
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Session, page and event reports; each is a no-op.
 */
public class AnalyticsAgent {
    public static void endSession(Context context) {
    }

    public static void startSession(Context context) {
    }

    public static void trackEvent(String id) {
    }

    public static void trackScreen(String label) {
    }

    public static void trackErrorCode(String code) {
    }

    public static void flushEvents() {
    }

    public static void trackEvent(Context context, String eventId) {
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> params) {
    }
}
