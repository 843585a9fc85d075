/*
 * A Serializable record for one image: its file path, a position index and a selection flag. Every
 * setter returns this, so calls chain as in new Photo().setPath(p).setSelected(false). position is
 * 0 until set.
 */
package com.teldatec.uups.moudles.album.bean;

import java.io.Serializable;

public class Photo implements Serializable {
    private int position;
    private String path;
    private boolean selected;

    public Photo() {}

    public int getPosition() {
        return position;
    }

    public Photo setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public Photo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
