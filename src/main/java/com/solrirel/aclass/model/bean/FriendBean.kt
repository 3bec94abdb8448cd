/*
 * Holds one user's profile, account status and contact-relationship fields, and flattens them into
 * an Android Parcel so an instance can be passed between components. writeToParcel and
 * CREATOR.createFromParcel form a matched pair: the first writes each field in a fixed order, and
 * the second reads the fields back in that same order and passes them positionally to the
 * constructor. Booleans travel as 1 or 0 ints, and strings travel as nullable strings.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every parameter has a default, so FriendBean() builds an instance with zeros, false and empty
 * strings; the string fields are nullable because Parcel.readString can return null.
 */
data class FriendBean(
        var area1Code: Int = 0,
        var area2Code: Int = 0,
        var birthday: String? = "",
        var contryCode: Int = 0,
        var createdTime: String? = "",
        var deletedFlag: Boolean = false,
        var disabled: Boolean = false,
        var disabledReason: String? = "",
        var email: String? = "",
        var iconPath: String? = "",
        var lastLoginTime: String? = "",
        var loginName: String? = "",
        var mobilePhone: String? = "",
        var needChangePassword: Boolean = false,
        var nickName: String? = "",
        var password: String? = "",
        var registrationSourceCode: String? = "",
        var registrationTime: String? = "",
        var signature: String? = "",
        var updatedTime: String? = "",
        var userId: Int = 0,
        var wechatOpenid: String? = "",
        var wrongPasswordTimes: Int = 0,
        var contactComment: String? = "",
        var isInClass: Boolean = false,
        var isFriend: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FriendBean> = object : Parcelable.Creator<FriendBean> {
            // Each read must match the type and position of the write in writeToParcel, because
            // the values are passed positionally. A new field therefore needs the same slot in the
            // constructor, here and in writeToParcel, or every later value shifts.
            override fun createFromParcel(source: Parcel) = FriendBean(
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt() != 0
            )

            // The framework calls this to size arrays of parcels; the slots start as null until
            // they are filled.
            override fun newArray(size: Int): Array<FriendBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order here sets the format that createFromParcel reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(area1Code)
        parcel.writeInt(area2Code)
        parcel.writeString(birthday)
        parcel.writeInt(contryCode)
        parcel.writeString(createdTime)
        // Parcel has no boolean write here, so true becomes 1 and false becomes 0; the reader
        // turns any nonzero int back into true.
        parcel.writeInt((if (deletedFlag) 1 else 0))
        parcel.writeInt((if (disabled) 1 else 0))
        parcel.writeString(disabledReason)
        parcel.writeString(email)
        parcel.writeString(iconPath)
        parcel.writeString(lastLoginTime)
        parcel.writeString(loginName)
        parcel.writeString(mobilePhone)
        parcel.writeInt(if (needChangePassword) 1 else 0)
        parcel.writeString(nickName)
        parcel.writeString(password)
        parcel.writeString(registrationSourceCode)
        parcel.writeString(registrationTime)
        parcel.writeString(signature)
        parcel.writeString(updatedTime)
        parcel.writeInt(userId)
        parcel.writeString(wechatOpenid)
        parcel.writeInt(wrongPasswordTimes)
        parcel.writeString(contactComment)
        parcel.writeInt(if (isInClass) 1 else 0)
        parcel.writeInt(if (isFriend) 1 else 0)
    }
}
