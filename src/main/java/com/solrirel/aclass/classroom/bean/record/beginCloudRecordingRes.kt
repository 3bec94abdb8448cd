/*
 * Carries a nullable resourceId and sid and parcels them by hand. writeToParcel writes resourceId
 * and then sid, and createFromParcel passes the two reads to the constructor in that same order.
 * Swapping either side would silently exchange the two values.
 */
package com.solrirel.aclass.classroom.bean.record

import android.os.Parcel
import android.os.Parcelable

data class beginCloudRecordingRes(
    var resourceId:String?,
    var sid:String?
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(sid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<beginCloudRecordingRes> {
        override fun createFromParcel(parcel: Parcel): beginCloudRecordingRes {
            return beginCloudRecordingRes(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<beginCloudRecordingRes?> {
            return arrayOfNulls(size)
        }
    }
}
