/*
 * Carries one camera picture's keys and file path between screens as a Parcelable: writeToParcel
 * writes wbUrl, delWbUrl and localPath as strings, the Parcel constructor reads them back, and
 * CREATOR builds single instances and arrays.
 */
package com.teldatec.uups.api.model.commen.pic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture taken by the camera: the original's BitmapCache key (wbUrl), the shown/processed key
 * (delWbUrl) and the saved file (localPath).
 */
public class PicInfo implements Parcelable {
    public String wbUrl;
    public String delWbUrl;
    public String localPath;

    public PicInfo() {
    }

    protected PicInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly, or each string lands in the wrong
        // field.
        wbUrl = in.readString();
        delWbUrl = in.readString();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wbUrl);
        dest.writeString(delWbUrl);
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PicInfo> CREATOR = new Creator<PicInfo>() {
        @Override
        public PicInfo createFromParcel(Parcel in) {
            return new PicInfo(in);
        }

        @Override
        public PicInfo[] newArray(int size) {
            return new PicInfo[size];
        }
    };
}
