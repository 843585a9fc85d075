/*
 * Forwards a map of tracking parameters to one of two sinks, chosen by the StatsConfig.enabled
 * flag read on each call. When it is enabled, the page, the event id and three args are looked up
 * in the map by StatsKey names and committed together with the whole map. Otherwise the map gets
 * one extra entry and is handed to StatsSender. getInstance lazily creates the single shared
 * instance.
 */
package unnamed;

import java.util.Map;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private static final String TAG = null;

    private AnalyticsTracker() {

    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void track(Map<String, String> params) {
        // A null map is dropped silently, before any logging or sending.
        if (params == null) {
            return;
        }

        Logger2.log(TAG, "[sendToUT]:", " args:", params);
        if (StatsConfig.enabled) {
            if (params != null) {
                // A key missing from the map gives a null arg, and the full map is still passed
                // along.
                String arg1 = params.get(StatsKey.ARG1.toString());
                String arg2 = params.get(StatsKey.ARG2.toString());
                String arg3 = params.get(StatsKey.ARG3.toString());
                StatsConfig.commit(params.get(StatsKey.PAGE.toString()),
                        params.get(StatsKey.EVENTID.toString()),
                        arg1,
                        arg2,
                        arg3,
                        params);
            }
        } else {
            // This changes the caller's own map, so the added entry stays visible to the caller
            // after the call.
            params.put("_fuamf", "yes");
            StatsSender.send(params);
        }
    }
}
