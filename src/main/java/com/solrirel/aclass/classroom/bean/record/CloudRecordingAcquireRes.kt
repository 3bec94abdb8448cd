/*
 * Holds the recording resource ID, room number and starting user's UID as nullable strings, and
 * makes them Parcelable by hand. writeToParcel and createFromParcel must keep the same order
 * (resourceId, cname, uid), or the values land in the wrong fields after a round trip.
 */
package com.solrirel.aclass.classroom.bean.record

import android.os.Parcel
import android.os.Parcelable

data class CloudRecordingAcquireRes(
    /**标识录制资源的ID*/
    var resourceId: String?,
    /**房间号*/
    var cname: String?,
    /**启动录制的用户的 UID*/
    var uid: String?
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(cname)
        parcel.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloudRecordingAcquireRes> {
        override fun createFromParcel(parcel: Parcel): CloudRecordingAcquireRes {
            return CloudRecordingAcquireRes(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CloudRecordingAcquireRes?> {
            return arrayOfNulls(size)
        }
    }
}
