/*
 * Serializes a class member as six nullable strings followed by the integer user id and rebuilds
 * it in that exact order. ClassDetailBean and ClassMemberInfo embed these records inline in their
 * own parcels, so any change to this layout shifts theirs as well.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClassMember(var classNickName: String? = "", var contactComment: String? = "", var iconPath: String? = "", var nickName: String? = "", var roleCode: String? = "", var mobilePhone: String? = "",
                       var userId: Int): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(classNickName)
        parcel.writeString(contactComment)
        parcel.writeString(iconPath)
        parcel.writeString(nickName)
        parcel.writeString(roleCode)
        parcel.writeString(mobilePhone)
        parcel.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassMember> = object : Parcelable.Creator<ClassMember> {
            override fun createFromParcel(`in`: Parcel): ClassMember {
                // No !! is applied here, so nulls read back stay null instead of reverting to the
                // empty-string defaults.
                return ClassMember(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readInt())
            }

            override fun newArray(size: Int): Array<ClassMember?> {
                return arrayOfNulls(size)
            }
        }
    }
}
