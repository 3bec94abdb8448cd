/*
 * Carries a user's profile fields and lets Android pass them across a Parcel. writeToParcel writes
 * every field in declaration order, and the Creator rebuilds the object by reading the same
 * sequence into the constructor's positional arguments. The two orders must stay identical,
 * because a Parcel has no field names and a shift garbles every later value.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * All string fields are nullable so that the null values Parcel.readString can return fit straight
 * into the constructor.
 */
data class UserDetailInfo (
    var mobilePhone: String? = "",
    var email: String? = "",
    var userId: Int = 0,
    var loginName: String? = "",
    var wechatOpenid: String? = "",
    var salt: String? = "",
    var lastLoginTime: String? = "",
    var needChangePassword: Boolean = false,
    var iconPath: String? = "",
    var nickName: String? ="",
    var birthday: String? = "",
    var area1Code: String? = "",
    var contryCode: String? = "",
    var area2Code: String? = "",
    var registrationSourceCode: String? = "",
    var registrationTime: String? = "",
    var disabledReason: String? = "",
    var createdTime: String?= "",
    var updatedTime: String?= "",
    var gender: String?= "",
    var disabled: Boolean = false,
    var deletedFlag: Boolean = false) : Parcelable{
    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobilePhone)
        parcel.writeString(email)
        parcel.writeInt(userId)
        parcel.writeString(loginName)
        parcel.writeString(wechatOpenid)
        parcel.writeString(salt)
        parcel.writeString(lastLoginTime)
        // Booleans are written as the int 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if(needChangePassword) 1 else 0)
        parcel.writeString(iconPath)
        parcel.writeString(nickName)
        parcel.writeString(birthday)
        parcel.writeString(area1Code)
        parcel.writeString(contryCode)
        parcel.writeString(area2Code)
        parcel.writeString(registrationSourceCode)
        parcel.writeString(registrationTime)
        parcel.writeString(disabledReason)
        parcel.writeString(createdTime)
        parcel.writeString(updatedTime)
        parcel.writeString(gender)
        parcel.writeInt(if(disabled) 1 else 0)
        parcel.writeInt(if(deletedFlag) 1 else 0)
    }

    class Creator : Parcelable.Creator<UserDetailInfo>{
        override fun createFromParcel(source: Parcel): UserDetailInfo {
            // Kotlin evaluates these arguments left to right, so each read takes the next Parcel
            // value: the third read is readInt, matching writeInt(userId) as the third write.
            return  UserDetailInfo(source.readString(), source.readString(), source.readInt(), source.readString(),
                source.readString(), source.readString(),source.readString(),
                    source.readInt() != 0, source.readString(), source.readString(), source.readString(),
                source.readString(),  source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(),source.readString(),source.readString(), source.readString(),
                    source.readInt() != 0, source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<UserDetailInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetailInfo> = Creator()
    }
}
