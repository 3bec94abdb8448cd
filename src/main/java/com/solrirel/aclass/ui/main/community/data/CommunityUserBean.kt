/*
 * Holds a brief community user record and parcels it as three strings in the order phone number,
 * nickname, avatar. CommunityUserResult calls createFromParcel directly to rebuild each list
 * entry.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 社区用户简略Bean
 */
data class CommunityUserBean(
    var purePhoneNumber:String,
    var nickName:String,
    var avatarUrl:String
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(purePhoneNumber)
        parcel.writeString(nickName)
        parcel.writeString(avatarUrl)
    }

    companion object CREATOR : Parcelable.Creator<CommunityUserBean> {
        /**
         * Reads follow constructor parameter order; each !! throws if a null string was read.
         */
        override fun createFromParcel(parcel: Parcel): CommunityUserBean {
            return CommunityUserBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CommunityUserBean?> {
            return arrayOfNulls(size)
        }
    }
}
