/*
 * Holds paging parameters plus a flag as a Parcelable. The secondary constructor reads the fields
 * in the same order that writeToParcel writes them.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

data class CommunityListReq(
    var allFlag: Boolean,
    var page: Int,
    var pageSize: Int
) : Parcelable {
    /**
     * The Boolean travels as an int, so any nonzero value reads back as true, for example 1 gives
     * true and 0 gives false.
     */
    constructor(source: Parcel) : this(
        0 != source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (allFlag) 1 else 0))
        writeInt(page)
        writeInt(pageSize)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityListReq> =
            object : Parcelable.Creator<CommunityListReq> {
                override fun createFromParcel(source: Parcel): CommunityListReq =
                    CommunityListReq(source)

                override fun newArray(size: Int): Array<CommunityListReq?> =
                    arrayOfNulls(size)
            }
    }
}
