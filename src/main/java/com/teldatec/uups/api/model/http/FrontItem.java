package com.teldatec.uups.api.model.http;

/**
 * A font entry: frontUrl is the font file's path on the picture server.
 */
public class FrontItem extends BaseItem {
    private String frontUrl;

    public String getFrontUrl() {
        return frontUrl;
    }
}
