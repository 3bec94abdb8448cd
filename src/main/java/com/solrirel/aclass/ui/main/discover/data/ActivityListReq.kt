/*
 * Parcelable request for the activity list that carries activityId and promotion, which default to
 * 3 and 2 when they are not given.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

/**
 *@Description  活动列表请求
 */
data class ActivityListReq(var activityId: Int = 3,
                            var promotion: Int = 2):Parcelable{
    /**
     * Reads the two ints in the same order that writeToParcel writes them, and changing only one
     * of the two orders would swap the fields.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeInt(promotion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityListReq> {
        override fun createFromParcel(parcel: Parcel): ActivityListReq {
            return ActivityListReq(parcel)
        }

        override fun newArray(size: Int): Array<ActivityListReq?> {
            return arrayOfNulls(size)
        }
    }
}
