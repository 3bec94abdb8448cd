/*
 * Wraps a total reward string, an optional isGot value and a list of NewUserReward entries, and
 * flattens the whole tree into one Android Parcel. The list is stored as a count followed by each
 * entry written inline. The reader rebuilds the list by calling NewUserReward.CREATOR that many
 * times, so the two classes' formats must stay in step.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class NewUserRewardResp(
        var totalReward: String,
        var isGot: Int?,
        var list: List<NewUserReward> = listOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(totalReward)
        isGot?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:kotlin.run {
            parcel.writeInt(0)
        }
        // The count tells the reader how many entries follow; an empty list writes just 0 and
        // nothing after it.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NewUserRewardResp> {
        override fun createFromParcel(parcel: Parcel): NewUserRewardResp {
            return NewUserRewardResp(
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readInt() else null
                    ,
                    mutableListOf<NewUserReward>().apply {
                        // This runs after totalReward and the isGot flag have been read, so the
                        // next int in the parcel is the count.
                        val count = parcel.readInt()
                        for (i in 0 until count) {
                            this.add(NewUserReward.CREATOR.createFromParcel(parcel))
                        }
                    }
                    )
        }

        override fun newArray(size: Int): Array<NewUserRewardResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserRewardResp> = NewUserRewardResp.Creator()
    }
}
