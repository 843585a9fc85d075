package com.teldatec.uups.api.model.http;

/**
 * A background entry; a repeating one is tiled instead of stretched.
 */
public class BackgroundItem extends BaseItem {
    private boolean repeat;

    public boolean getRepeat() {
        return repeat;
    }
}
