// Stand-in for the Alibaba UT SDK's statistics switch and commit (not served): plain, sends nothing.
package unnamed;

import java.util.Map;

/**
 * Whether the UT statistics channel is on (it is not here), and its commit.
 */
public class StatsConfig {
    public static boolean enabled;

    public static void commit(String page, String eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
    }
}
