/*
 * Video entry that adds no fields to BaseFile. CREATOR rebuilds instances and typed arrays from a
 * parcel through the shared BaseFile reader.
 */
package com.jalmetra.filepicker.filter.entity;

import android.os.Parcel;

/**
 * A video; duration is its length in ms.
 */
public class VideoFile extends BaseFile {
    public VideoFile() {
    }

    private VideoFile(Parcel in) {
        super(in);
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
