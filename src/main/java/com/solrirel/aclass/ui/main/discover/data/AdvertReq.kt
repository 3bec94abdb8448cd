/*
 * Holds a device serial number as a Parcelable request whose parcel contains only that string.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class AdvertReq(
    var deviceSn: String
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<AdvertReq>{
        override fun createFromParcel(parcel: Parcel): AdvertReq {
            // deviceSn is non-null, so writeToParcel always writes a string, and the !! here
            // matches it.
            return AdvertReq(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AdvertReq?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceSn)
    }

    override fun describeContents(): Int {
        return 0
    }

}
