// Stand-in for the Alibaba AppMonitor SDK's TransactionManager (not served): plain, keeps nothing.
package com.alibaba.mtl.appmonitor;

/**
 * Starts and ends monitored transactions; here both are no-ops.
 */
public class TransactionManager {
    public static void addTransaction(Transaction transaction, String pointId) {
    }

    public static void finishTransaction(Transaction transaction, String tag) {
    }
}
