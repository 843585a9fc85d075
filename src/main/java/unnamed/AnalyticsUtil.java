package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Static wrappers over aka; each forwards its arguments unchanged.
 */
public class AnalyticsUtil {

    public static void startSession(Context context) {
        aka.b(context);
    }

    public static void endSession(Context context) {
        aka.a(context);
    }

    public static void trackEvent(String eventID) {
        aka.a(eventID);
    }

    public static void trackScreen(String label) {
        aka.b(label);
    }

    public static void trackConnectFail(Context context) {
        aka.c(context,
                NetworkConstants.CONNECT_FAIL);
    }

    public static void trackErrorCode(int code) {
        // The code is sent as its decimal string, for example 404 as "404".
        aka.c(code + "");
    }

    public static void flushEvents() {
        aka.b();
    }

    public static void trackEventWithContext(Context context, String eventID) {
        aka.c(context, eventID);
    }

    public static void trackEventWithParams(Context context, String eventID, Map<String, String> params) {
        // A null params map falls back to the event without parameters.
        if (params == null) {
            trackEventWithContext(context, eventID);
        } else {
            aka.a(context, eventID, params);
        }
    }
}
