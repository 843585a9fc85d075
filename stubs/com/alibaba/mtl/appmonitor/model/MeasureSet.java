// Stand-in for the Alibaba AppMonitor SDK's model.MeasureSet (not served): plain.
package com.alibaba.mtl.appmonitor.model;

/**
 * A monitor's MeasureSet; the plain stand-in holds nothing.
 */
public class MeasureSet {
}
