/*
 * Holds one page of community users and its paging counters. writeToParcel writes the four
 * counters, the list length, then each CommunityUserBean inline, and createFromParcel reverses
 * that sequence, so it depends on the bean's own field order.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 社区人员分页数据
 */
data class CommunityUserResult(
    var size:Int,
    var total:Int,
    var current:Int,
    var pages:Int,
    var data:List<CommunityUserBean>

):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeInt(total)
        parcel.writeInt(current)
        parcel.writeInt(pages)
        // The list's real length is written separately from the size field, so reading never
        // relies on the two matching; an empty list writes just 0.
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel,0)
        }

    }

    companion object CREATOR : Parcelable.Creator<CommunityUserResult> {
        override fun createFromParcel(parcel: Parcel): CommunityUserResult {
            val size = parcel.readInt()
            val total = parcel.readInt()
            val current = parcel.readInt()
            val pages = parcel.readInt()
            // A length of 2 makes the loop run twice, each call consuming three strings; 0 gives
            // an empty list.
            val datalistSize = parcel.readInt()
            var dataList = mutableListOf<CommunityUserBean>()
            for (i in 0 until datalistSize){
                val communityUserBean:CommunityUserBean = CommunityUserBean.createFromParcel(parcel)
                dataList.add(communityUserBean)
            }
            return CommunityUserResult(
                size,
                total,
                current,
                pages,
                dataList
            )
        }

        override fun newArray(size: Int): Array<CommunityUserResult?> {
            return arrayOfNulls(size)
        }
    }
}
