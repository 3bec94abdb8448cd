/*
 * Holds a nullable title and url pair so it can be passed between Android components as a
 * Parcelable; writing and reading must keep the same order, title then url.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class HomeworkUrlReq(
    var title: String?,
    var url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeworkUrlReq> {
        override fun createFromParcel(parcel: Parcel): HomeworkUrlReq {
            // Strings are read back in the order they were written, and a null written for either
            // field comes back as null.
            return HomeworkUrlReq(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HomeworkUrlReq?> {
            return arrayOfNulls(size)
        }
    }
}
