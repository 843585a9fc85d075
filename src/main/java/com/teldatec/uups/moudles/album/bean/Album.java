/*
 * A Serializable album built with chainable setters. It holds a display name, a path (a directory,
 * or the fixed catch-all key), a selection flag and an ordered photo list. getPhotos hands out a
 * read-only view, so photos can only be added through addPhoto.
 */
package com.teldatec.uups.moudles.album.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Album implements Serializable {
    private String name;
    private String path;
    /**
     * The list is never null and starts empty, keeping photos in the order they were added.
     */
    private List<Photo> photos = new ArrayList<>();
    private boolean selected;

    public Album() {}

    public String getName() {
        return name;
    }

    public Album setName(String name) {
        this.name = name;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Album setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * The returned view cannot be modified but still reflects photos added afterwards.
     */
    public List<Photo> getPhotos() {
        return Collections.unmodifiableList(photos);
    }

    public Album addPhoto(Photo photo) {
        photos.add(photo);
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public Album setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
