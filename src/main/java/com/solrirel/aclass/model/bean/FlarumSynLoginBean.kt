/*
 * Packs a user id and token into a Parcel so the pair can pass between Android components;
 * createFromParcel reads the int and then the string, in the same order writeToParcel writes them.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class FlarumSynLoginBean(
    var userId: Int,
    var token: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FlarumSynLoginBean> {
        override fun createFromParcel(parcel: Parcel): FlarumSynLoginBean {
            // Reads must follow the write order, and a null token fails the non-null assertion.
            return FlarumSynLoginBean(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FlarumSynLoginBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlarumSynLoginBean> = Creator()
    }
}
