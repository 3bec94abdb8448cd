/*
 * Holds an exam id and status code and flattens both into a Parcel and back, with both defaulting
 * to 0 when not given.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class OperateTestPaperStatusReq(
    var examId:Int = 0,
    var examStatus:Int = 0
) :Parcelable{
    /**
     * Reads examId then examStatus, matching the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Writes no presence flag, since neither field can be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(examId)
        parcel.writeInt(examStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperateTestPaperStatusReq> {
        override fun createFromParcel(parcel: Parcel): OperateTestPaperStatusReq {
            return OperateTestPaperStatusReq(parcel)
        }

        override fun newArray(size: Int): Array<OperateTestPaperStatusReq?> {
            return arrayOfNulls(size)
        }
    }

}
