/*
 * Static helpers that pass analytics calls straight to AnalyticsAgent, with two small adaptations:
 * an int error code is turned into a string, and event tracking with a null parameter map falls
 * back to the call that takes only a context.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Static wrappers over AnalyticsAgent; each forwards its arguments unchanged.
 */
public class AnalyticsUtil {

    public static void startSession(Context context) {
        AnalyticsAgent.startSession(context);
    }

    public static void endSession(Context context) {
        AnalyticsAgent.endSession(context);
    }

    public static void trackEvent(String eventID) {
        AnalyticsAgent.trackEvent(eventID);
    }

    public static void trackScreen(String label) {
        AnalyticsAgent.trackScreen(label);
    }

    public static void trackConnectFail(Context context) {
        AnalyticsAgent.trackEvent(context,
                NetworkConstants.CONNECT_FAIL);
    }

    public static void trackErrorCode(int code) {
        // The code is sent as its decimal text, so 404 goes out as "404" and -1 as "-1".
        AnalyticsAgent.trackErrorCode(code + "");
    }

    public static void flushEvents() {
        AnalyticsAgent.flushEvents();
    }

    public static void trackEventWithContext(Context context, String eventID) {
        AnalyticsAgent.trackEvent(context, eventID);
    }

    public static void trackEventWithParams(Context context, String eventID, Map<String, String> params) {
        // A null map goes through the two-argument call instead of being passed on as null.
        if (params == null) {
            trackEventWithContext(context, eventID);
        } else {
            AnalyticsAgent.trackEvent(context, eventID, params);
        }
    }
}
