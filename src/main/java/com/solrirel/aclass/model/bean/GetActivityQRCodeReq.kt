/*
 * Carries one activity id as a Parcelable request object, written and read back as a single int.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GetActivityQRCodeReq(
        val activityId: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetActivityQRCodeReq> = object : Parcelable.Creator<GetActivityQRCodeReq> {
            // Reads the only value, the int that writeToParcel stores, so the two methods stay in
            // step.
            override fun createFromParcel(source: Parcel): GetActivityQRCodeReq = GetActivityQRCodeReq(
                    source.readInt()
            )

            override fun newArray(size: Int): Array<GetActivityQRCodeReq?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
    }
}
