package com.jalmetra.filepicker.filter.entity;

import android.os.Parcel;

/**
 * An image or a video; only videos have a duration above 0.
 */
public class MediaFile extends BaseFile {
    public MediaFile() {
    }

    private MediaFile(Parcel in) {
        super(in);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
