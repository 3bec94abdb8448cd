/*
 * Carries a paged user request and parcels it as three ints: task id, page, then page size.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 社区用户请求Bean
 */
data class CommunityUserReq(
    var taskId:Int,
    var page:Int,
    var pageSize:Int
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(taskId)
        parcel.writeInt(page)
        parcel.writeInt(pageSize)
    }

    companion object CREATOR : Parcelable.Creator<CommunityUserReq> {
        /**
         * Arguments are evaluated left to right, so the three reads land in taskId, page and
         * pageSize, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): CommunityUserReq {
            return CommunityUserReq(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),                )
        }

        override fun newArray(size: Int): Array<CommunityUserReq?> {
            return arrayOfNulls(size)
        }
    }
}
