/*
 * Carries a question id, an exam id and a long creation time through an Android Parcel; the reads
 * mirror the writes, two ints then a long, and all three default to 0.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class AddTestPaperResp(
    var questionId: Int = 0,
    var examId: Int = 0,
    var createdTime: Long = 0
) : Parcelable {
    /**
     * The read order must match writeToParcel, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeInt(examId)
        parcel.writeLong(createdTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddTestPaperResp> {
        override fun createFromParcel(parcel: Parcel): AddTestPaperResp {
            return AddTestPaperResp(parcel)
        }

        override fun newArray(size: Int): Array<AddTestPaperResp?> {
            return arrayOfNulls(size)
        }
    }
}
