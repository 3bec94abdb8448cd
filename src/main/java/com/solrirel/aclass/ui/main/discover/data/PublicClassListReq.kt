/*
 * Carries paging parameters for a public class list request, which default to page 1 with 80
 * records, and round-trips them through a Parcel.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class PublicClassListReq(var current: Int = 1, var size: Int = 80) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(current)
        writeInt(size)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PublicClassListReq> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Arguments are evaluated left to right, so the first Int read becomes current and the
            // second becomes size.
            PublicClassListReq(readInt(), readInt())
        }

        override fun newArray(size: Int) = arrayOfNulls<PublicClassListReq>(size)
    }
}
