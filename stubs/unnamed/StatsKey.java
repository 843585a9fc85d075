// Stand-in for the Alibaba UT SDK's log field keys (not served).
package unnamed;

/**
 * Keys of a statistics record's fields.
 */
public enum StatsKey {
    PAGE, EVENTID, ARG1, ARG2, ARG3
}
