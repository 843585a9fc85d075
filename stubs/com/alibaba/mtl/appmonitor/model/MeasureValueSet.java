// Stand-in for the Alibaba AppMonitor SDK's model.MeasureValueSet (not served): plain.
package com.alibaba.mtl.appmonitor.model;

/**
 * A monitor's MeasureValueSet; the plain stand-in holds nothing.
 */
public class MeasureValueSet {
}
