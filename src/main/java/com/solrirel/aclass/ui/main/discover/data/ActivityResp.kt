/*
 * Parcelable activity entry as bound by SignActivityAdapter. It holds two int ids, eight strings
 * and a double reward, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class ActivityResp(
        var activityId: Int,
        var permission: Int,
        var activityName: String,
        var status: String,
        var promotion: String,
        var title: String,
        var imgUrl: String,
        var shareUrl: String,
        var guideUrl: String,
        var doActivityStatus: String,
        var rewardPrice: Double) : Parcelable {
    /**
     * Reads two ints, eight strings and a double in exactly the order writeToParcel writes them.
     * Each !! asserts that a string is present, which holds for parcels written by this class
     * because every String field is non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble()) {
    }

    /**
     * This field order is the parcel layout, so adding or moving a field means changing the Parcel
     * constructor to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeInt(permission)
        parcel.writeString(activityName)
        parcel.writeString(status)
        parcel.writeString(promotion)
        parcel.writeString(title)
        parcel.writeString(imgUrl)
        parcel.writeString(shareUrl)
        parcel.writeString(guideUrl)
        parcel.writeString(doActivityStatus)
        parcel.writeDouble(rewardPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityResp> {
        override fun createFromParcel(parcel: Parcel): ActivityResp {
            return ActivityResp(parcel)
        }

        override fun newArray(size: Int): Array<ActivityResp?> {
            return arrayOfNulls(size)
        }
    }

}
