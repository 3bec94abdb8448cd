/*
 * Carries one task text between Android components through a Parcel, writing and reading a single
 * string.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

data class AddCommunityTaskReq(

    var taskContent: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddCommunityTaskReq> {
        override fun createFromParcel(parcel: Parcel): AddCommunityTaskReq {
            // Reading mirrors writeToParcel; a null string in the parcel throws here because of
            // the non-null assertion.
            return AddCommunityTaskReq(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AddCommunityTaskReq?> {
            return arrayOfNulls(size)
        }
    }

}
