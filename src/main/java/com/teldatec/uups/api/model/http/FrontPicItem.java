package com.teldatec.uups.api.model.http;

import java.util.List;

/**
 * A text style entry: font, colour, size, an optional picture (serverUrl, "" for none) with the
 * text regions in percent of it, and a thumbnail (displayUrl).
 */
public class FrontPicItem extends BaseItem {
    private String frontUrl;
    private String color;
    private int size;
    private String displayUrl;
    private List<Rect> bitmapRect;

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public List<Rect> getBitmapRect() {
        return bitmapRect;
    }

    /**
     * A text region in percent of the picture's width and height.
     */
    public static class Rect {
        private float left;
        private float top;
        private float right;
        private float bottom;

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getRight() {
            return right;
        }

        public float getBottom() {
            return bottom;
        }
    }
}
