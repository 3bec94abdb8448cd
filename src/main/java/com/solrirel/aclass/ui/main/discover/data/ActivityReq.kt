/*
 * Parcelable request that holds only a promotion value. The value is written and read back as a
 * single int through the CREATOR companion, so the request can travel in a Bundle or Intent.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class ActivityReq(var promotion: Int) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(promotion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityReq> {
        override fun createFromParcel(parcel: Parcel): ActivityReq {
            return ActivityReq(parcel)
        }

        override fun newArray(size: Int): Array<ActivityReq?> {
            return arrayOfNulls(size)
        }
    }

}
