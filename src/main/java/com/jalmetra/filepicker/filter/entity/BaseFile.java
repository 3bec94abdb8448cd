package com.jalmetra.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picked file. name is the file name without its extension; duration (ms) is 0 for files that
 * do not play. Serializable too, because lists of these are also passed as Serializable extras.
 */
public class BaseFile implements Parcelable, Serializable {
    public String name;
    public String path;
    public long size;
    public String mimeType;
    public long duration;

    public BaseFile() {
    }

    protected BaseFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        mimeType = in.readString();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
