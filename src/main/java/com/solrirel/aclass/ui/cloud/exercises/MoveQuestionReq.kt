/*
 * Holds the three ids of a question move and flattens them into a Parcel and back in one fixed
 * order.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class MoveQuestionReq(
    var questionId:Int,
    var directoryId:Int,
    var destDirectoryId:Int
) :Parcelable{
    /**
     * Reads the ids in the same order writeToParcel writes them; swapping two reads would silently
     * exchange the source and destination directory.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeInt(directoryId)
        parcel.writeInt(destDirectoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoveQuestionReq> {
        override fun createFromParcel(parcel: Parcel): MoveQuestionReq {
            return MoveQuestionReq(parcel)
        }

        override fun newArray(size: Int): Array<MoveQuestionReq?> {
            return arrayOfNulls(size)
        }
    }

}
