/*
 * Holds an exam id and role code and flattens them into a Parcel, marking the nullable id with a
 * presence flag.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class OperateTestPaperReq(
    var examId:Int? = 0,
    var roleCode:String = "teacher"
) :Parcelable{
    /**
     * Flag 0 gives null with no id read; otherwise the next int is the id, so examId 5 is written
     * as 1 then 5.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (examId != null) 1 else 0)
        examId?.let(parcel::writeInt)
        parcel.writeString(roleCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperateTestPaperReq> {
        override fun createFromParcel(parcel: Parcel): OperateTestPaperReq {
            return OperateTestPaperReq(parcel)
        }

        override fun newArray(size: Int): Array<OperateTestPaperReq?> {
            return arrayOfNulls(size)
        }
    }

}
