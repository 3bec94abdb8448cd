/*
 * Holds the fields of a phone-number registration, including optional inviter details, and
 * flattens them into a Parcel and back as seven strings followed by one int.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class PhoneCountryRegisterReq(
    var countryCode:String,
    var mobilePhone:String,
    var nickName:String,
    var gender:String,
    var verificationCode:String,
    var registrationSourceCode:String,
    var inviteMobilePhone:String = "",
    var inviteUserId:Int = 0
) :Parcelable{
    /**
     * Reads in the exact write order; each !! holds for data from writeToParcel, as every String
     * field here is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(mobilePhone)
        parcel.writeString(nickName)
        parcel.writeString(gender)
        parcel.writeString(verificationCode)
        parcel.writeString(registrationSourceCode)
        // inviteMobilePhone defaults to an empty string and inviteUserId to 0 when no inviter is
        // given, so both are written even then.
        parcel.writeString(inviteMobilePhone)
        parcel.writeInt(inviteUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneCountryRegisterReq> {
        override fun createFromParcel(parcel: Parcel): PhoneCountryRegisterReq {
            return PhoneCountryRegisterReq(parcel)
        }

        override fun newArray(size: Int): Array<PhoneCountryRegisterReq?> {
            return arrayOfNulls(size)
        }
    }

}
