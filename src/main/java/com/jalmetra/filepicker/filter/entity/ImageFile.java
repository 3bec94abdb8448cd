/*
 * Image entry that adds no fields to BaseFile. Its CREATOR lets lists of it travel as parcelable
 * extras between the pick activities and their callers.
 */
package com.jalmetra.filepicker.filter.entity;

import android.os.Parcel;

/**
 * An image from the gallery or the camera.
 */
public class ImageFile extends BaseFile {
    public ImageFile() {
    }

    private ImageFile(Parcel in) {
        super(in);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
