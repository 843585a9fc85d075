/*
 * Holds the event ID that AnalyticsUtil.trackConnectFail sends.
 */
package unnamed;

public class NetworkConstants {
    public final static String CONNECT_FAIL = "connect_fail";
}
