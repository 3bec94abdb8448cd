/*
 * Holds the lesson and class ids for a result request and parcels them as two ints.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Parcel
import android.os.Parcelable

data class InteractResultReq(
        var lessonId:Int,
        var classId:Int
):Parcelable {
    /**
     * Reads lessonId then classId, matching writeToParcel; swapping either side would silently
     * exchange the two ids.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(lessonId)
        dest.writeInt(classId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractResultReq> {
        override fun createFromParcel(parcel: Parcel): InteractResultReq {
            return InteractResultReq(parcel)
        }

        override fun newArray(size: Int): Array<InteractResultReq?> {
            return arrayOfNulls(size)
        }
    }
}
