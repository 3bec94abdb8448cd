/*
 * Wraps one nullable RTM login token and parcels it by hand. writeToParcel writes the single
 * string and createFromParcel reads it back, so a null token comes back as null, not as the ""
 * default.
 */
package com.solrirel.aclass.classroom.bean.record

import android.os.Parcel
import android.os.Parcelable

data class RTMTokenRes(
    /**RTM登录的token*/
    var RTMToken: String? = ""
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(RTMToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RTMTokenRes> {
        override fun createFromParcel(parcel: Parcel): RTMTokenRes {
            return RTMTokenRes(parcel.readString())
        }

        override fun newArray(size: Int): Array<RTMTokenRes?> {
            return arrayOfNulls(size)
        }
    }
}
