/*
 * Names which student's submission for which homework is meant, and can be parcelled between
 * Android components as two ints.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class HomeworkUserDetailReq(
    var homeworkId: Int,
    var studentUserId: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(homeworkId)
        parcel.writeInt(studentUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeworkUserDetailReq> {
        override fun createFromParcel(parcel: Parcel): HomeworkUserDetailReq {
            // The ints are read back in write order, homeworkId then studentUserId; changing the
            // order on one side only would silently swap the two ids.
            return HomeworkUserDetailReq(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HomeworkUserDetailReq?> {
            return arrayOfNulls(size)
        }
    }
}
