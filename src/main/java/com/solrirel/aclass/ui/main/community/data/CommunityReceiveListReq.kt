/*
 * Holds page number and page size as a Parcelable; both are written as ints and read back by the
 * Parcel constructor in the same order, page first.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

data class CommunityReceiveListReq(
    var page: Int,
    var pageSize: Int

) : Parcelable {
    /**
     * Both values are plain ints, so swapping these reads would silently exchange page and
     * pageSize.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt()


    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(page)
        writeInt(pageSize)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityReceiveListReq> =
            object : Parcelable.Creator<CommunityReceiveListReq> {
                override fun createFromParcel(source: Parcel): CommunityReceiveListReq =
                    CommunityReceiveListReq(source)

                override fun newArray(size: Int): Array<CommunityReceiveListReq?> =
                    arrayOfNulls(size)
            }
    }
}
