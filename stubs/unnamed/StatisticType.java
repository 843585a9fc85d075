// Stand-in for the Alibaba AppMonitor SDK's statistic-type enum (not served): plain.
package unnamed;

/**
 * The kinds of monitor statistic, by their code (the ordinal here).
 */
public enum StatisticType {
    ALARM, COUNTER, OFFLINE_COUNTER, STAT;

    /**
     * Null for an unknown code.
     */
    public static StatisticType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
