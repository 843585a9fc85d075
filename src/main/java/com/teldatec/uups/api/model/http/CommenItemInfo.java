package com.teldatec.uups.api.model.http;

import java.util.List;

/**
 * Root of an item config: the list of its items.
 */
public class CommenItemInfo<T> {
    private List<T> infos;

    public List<T> getInfos() {
        return infos;
    }
}
