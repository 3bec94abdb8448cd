/*
 * Wraps an activity id as a Parcelable request parceled as one int. It has the same shape as
 * ActivityRewardReq but is a separate type.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class DoActivityReq(
    var activityId: Int
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<DoActivityReq>{
        override fun createFromParcel(parcel: Parcel): DoActivityReq {
            return DoActivityReq(parcel.readInt())
        }

        override fun newArray(size: Int): Array<DoActivityReq?> {
            return arrayOfNulls(size)
        }
    }

    // Only activityId is written, which matches the single readInt in createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
