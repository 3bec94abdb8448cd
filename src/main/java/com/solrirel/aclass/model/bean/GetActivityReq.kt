/*
 * Lets a single Int travel through an Android Parcel; writeToParcel writes that one Int and
 * createFromParcel reads it back.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GetActivityReq(val promotion: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GetActivityReq> {
        override fun createFromParcel(parcel: Parcel): GetActivityReq {
            return GetActivityReq(parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetActivityReq?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(promotion)
    }
}
