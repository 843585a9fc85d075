// Stand-in for the Alibaba AppMonitor SDK's Transaction (not served): plain.
package com.alibaba.mtl.appmonitor;

/**
 * One monitored transaction.
 */
public class Transaction {
}
