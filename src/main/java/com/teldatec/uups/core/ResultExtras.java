/*
 * Defines one shared string key, "result_url", so every user spells it the same way.
 */
package com.teldatec.uups.core;

public class ResultExtras {
    public static final String resultUrlKey = "result_url";
}
