/*
 * Represents one new-user reward (ids, name, price, type and an optional isGot) and passes it
 * through an Android Parcel with matching write and read order. NewUserRewardResp writes its
 * entries with this writeToParcel and reads them with this CREATOR, so a format change here
 * changes that parcel too.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class NewUserReward(
        var rewardId: Int,
        var activityId: Int,
        var rewardName: String,
        var rewardPrice: String,
        var rewardType: String,
        var isGot: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rewardId)
        parcel.writeInt(activityId)
        parcel.writeString(rewardName)
        parcel.writeString(rewardPrice)
        parcel.writeString(rewardType)
        // a presence flag precedes the nullable value
        isGot?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NewUserReward> {
        override fun createFromParcel(parcel: Parcel): NewUserReward {
            return NewUserReward(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<NewUserReward?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserReward> = NewUserReward.Creator()
    }
}
