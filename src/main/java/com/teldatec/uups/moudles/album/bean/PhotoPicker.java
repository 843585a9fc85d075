/*
 * Picker options carried between activities as a Parcelable under EXTRA_PHOTO_PICKER:
 * multi-select, crop and a maximum count. writeToParcel and the Parcel constructor must keep the
 * same order (two booleans written as bytes, then the int), or values are read into the wrong
 * fields.
 */
package com.teldatec.uups.moudles.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoPicker implements Parcelable {
    public boolean multiSelect;
    public boolean cropEnabled;

    /**
     * The constructors never assign this constant, so maxCount is 0 after the no-arg constructor
     * unless setMaxCount is called.
     */
    public static final int DEFAULT_MAX_COUNT = 9;
    public int maxCount;
    public static final String EXTRA_PHOTO_PICKER = "photopicker";

    public PhotoPicker() {
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    protected PhotoPicker(Parcel in) {
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        multiSelect = in.readByte() != 0;
        cropEnabled = in.readByte() != 0;
        maxCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeByte((byte) (cropEnabled ? 1 : 0));
        dest.writeInt(maxCount);
    }

    @SuppressWarnings("unused")
    public static final Creator<PhotoPicker> CREATOR = new Creator<PhotoPicker>() {
        @Override
        public PhotoPicker createFromParcel(Parcel in) {
            return new PhotoPicker(in);
        }

        @Override
        public PhotoPicker[] newArray(int size) {
            return new PhotoPicker[size];
        }
    };
}
