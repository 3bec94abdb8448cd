/*
 * Document entry with no fields of its own. CREATOR restores it through BaseFile's parcel
 * constructor, which reads the fields in the order writeToParcel wrote them.
 */
package com.jalmetra.filepicker.filter.entity;

import android.os.Parcel;

/**
 * A document; mimeType is set when it is known.
 */
public class NormalFile extends BaseFile {
    public NormalFile() {
    }

    private NormalFile(Parcel in) {
        super(in);
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
