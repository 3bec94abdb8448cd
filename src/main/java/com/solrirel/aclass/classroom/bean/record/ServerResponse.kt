/*
 * Holds the file list mode, recording file list and upload status as nullable strings, and parcels
 * them by hand. The write order (fileListMode, fileList, uploadingStatus) matches the constructor
 * argument order used when reading, so any new field must go into both places at the same
 * position.
 */
package com.solrirel.aclass.classroom.bean.record

import android.os.Parcel
import android.os.Parcelable

data class ServerResponse(
    /**文件列表的模式*/
    var fileListMode:String?,
    /**录制文件列表*/
    var fileList:String?,
    /**上传状态*/
    var uploadingStatus:String?
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileListMode)
        parcel.writeString(fileList)
        parcel.writeString(uploadingStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerResponse> {
        override fun createFromParcel(parcel: Parcel): ServerResponse {
            return ServerResponse(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ServerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
