/*
 * Wraps a single lessonQuestionId so it can travel in an Android Parcel; the constructor reads
 * back the one int that writeToParcel writes, and CREATOR lets the platform rebuild instances and
 * arrays.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class BeginQuestionRes(
    var lessonQuestionId: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lessonQuestionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BeginQuestionRes> {
        override fun createFromParcel(parcel: Parcel): BeginQuestionRes {
            return BeginQuestionRes(parcel)
        }

        override fun newArray(size: Int): Array<BeginQuestionRes?> {
            return arrayOfNulls(size)
        }
    }
}
