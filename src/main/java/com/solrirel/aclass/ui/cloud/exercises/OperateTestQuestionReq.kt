/*
 * Wraps a single question id, default 0, so it can be passed through a Parcel as one int.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class OperateTestQuestionReq(
    var questionId: Int = 0
) :Parcelable{
    /**
     * Reads the one int that writeToParcel stores, so the two must change together if fields are
     * added.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperateTestQuestionReq> {
        override fun createFromParcel(parcel: Parcel): OperateTestQuestionReq {
            return OperateTestQuestionReq(parcel)
        }

        override fun newArray(size: Int): Array<OperateTestQuestionReq?> {
            return arrayOfNulls(size)
        }
    }

}
