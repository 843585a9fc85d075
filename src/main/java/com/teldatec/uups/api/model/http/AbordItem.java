package com.teldatec.uups.api.model.http;

import java.util.List;

/**
 * A border entry: its icon and where the original picture sits in the border picture.
 */
public class AbordItem extends BaseItem {
    private String iconUrl;
    private BoaderInfo boaderInfo;

    public String getIconUrl() {
        return iconUrl;
    }

    public BoaderInfo getBoaderInfo() {
        return boaderInfo;
    }

    /**
     * rect: left, top, right, bottom in pixels of the border picture.
     */
    public static class BoaderInfo {
        private List<Integer> rect;

        public List<Integer> getRect() {
            return rect;
        }
    }
}
