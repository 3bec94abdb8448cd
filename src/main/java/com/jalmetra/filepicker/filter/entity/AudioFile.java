/*
 * Parcelable audio entry with no fields of its own. CREATOR rebuilds it through BaseFile's parcel
 * constructor, which reads the fields in the order writeToParcel wrote them.
 */
package com.jalmetra.filepicker.filter.entity;

import android.os.Parcel;

/**
 * A recording; duration is its length in ms.
 */
public class AudioFile extends BaseFile {
    public AudioFile() {
    }

    private AudioFile(Parcel in) {
        super(in);
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
