// Stand-in for the Alibaba AppMonitor SDK's model.DimensionValueSet (not served): plain.
package com.alibaba.mtl.appmonitor.model;

/**
 * A monitor's DimensionValueSet; the plain stand-in holds nothing.
 */
public class DimensionValueSet {
}
