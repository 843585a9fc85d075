// Stand-in for the Alibaba AppMonitor SDK's model.DimensionSet (not served): plain.
package com.alibaba.mtl.appmonitor.model;

/**
 * A monitor's DimensionSet; the plain stand-in holds nothing.
 */
public class DimensionSet {
}
