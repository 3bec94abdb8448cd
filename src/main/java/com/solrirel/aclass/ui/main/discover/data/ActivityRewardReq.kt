/*
 * Wraps one activity id as a Parcelable request. The parcel holds only that single int, which
 * writeToParcel writes and createFromParcel reads back.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class ActivityRewardReq(
    var activityId: Int
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<ActivityRewardReq>{
        override fun createFromParcel(parcel: Parcel): ActivityRewardReq {
            return ActivityRewardReq(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ActivityRewardReq?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
    }

    // Reporting 0 means the parcel carries no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

}
