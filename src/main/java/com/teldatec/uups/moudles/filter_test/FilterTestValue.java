package com.teldatec.uups.moudles.filter_test;

/**
 * Value carried by a FilterTestItem (nothing reads its content).
 */
public class FilterTestValue {
}
