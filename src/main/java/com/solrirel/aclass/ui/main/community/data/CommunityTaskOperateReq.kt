/*
 * Wraps a single task id for a task operation request and parcels it as one int, which
 * createFromParcel reads back with a single readInt.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

data class CommunityTaskOperateReq(var taskId:Int):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(taskId)
    }

    companion object CREATOR : Parcelable.Creator<CommunityTaskOperateReq> {
        override fun createFromParcel(parcel: Parcel): CommunityTaskOperateReq {
            return CommunityTaskOperateReq(parcel.readInt())
        }

        override fun newArray(size: Int): Array<CommunityTaskOperateReq?> {
            return arrayOfNulls(size)
        }
    }
}
