package com.teldatec.uups.api.model.http;

/**
 * A filter entry: the type FilterFactory maps and its default level (0..1).
 */
public class FilterItem extends BaseItem {
    private int filterType;
    private float defaultLevel;

    public int getFilterType() {
        return filterType;
    }

    public float getDefaultLevel() {
        return defaultLevel;
    }
}
