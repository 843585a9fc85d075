/*
 * List item that carries one FilterTestValue alongside the fields inherited from BaseItem.
 */
package com.teldatec.uups.moudles.filter_test;

import com.teldatec.uups.api.model.http.BaseItem;

public class FilterTestItem extends BaseItem {

    private FilterTestValue value;

    public FilterTestValue getValue() {
        return value;
    }

    public void setValue(FilterTestValue value) {
        this.value = value;
    }
}
