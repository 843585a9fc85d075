// Stand-in for the Alibaba UT SDK's record sender (not served): plain, sends nothing.
package unnamed;

import java.util.Map;

/**
 * Sends one statistics record; here a no-op.
 */
public class StatsSender {
    public static void send(Map<String, String> record) {
    }
}
