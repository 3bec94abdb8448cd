/*
 * Makes a class id and homework id Parcelable; writeToParcel and the private parcel constructor
 * must handle the fields in the same order.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class OperatHomeWorkReq(
        var classId: Int,
        var homeworkId: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OperatHomeWorkReq> {
            override fun createFromParcel(parcel: Parcel) = OperatHomeWorkReq(parcel)

            override fun newArray(size: Int): Array<OperatHomeWorkReq?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads classId then homeworkId, mirroring writeToParcel; swapping either side would silently
     * exchange the two values.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(classId)
            writeInt(homeworkId)
        }
    }
}
