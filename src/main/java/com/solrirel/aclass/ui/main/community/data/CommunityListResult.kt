/*
 * Wraps one page of task records with its paging counts and flattens it into a Parcel: four ints,
 * then a record count, then each CommunityTaskBean inline. createFromParcel reads the same
 * sequence and rebuilds the list by calling CommunityTaskBean.createFromParcel once per record.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

data class CommunityListResult(
    var size: Int,
    var total: Int,
    var current: Int,
    var pages: Int,
    var records: MutableList<CommunityTaskBean>

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeInt(total)
        parcel.writeInt(current)
        parcel.writeInt(pages)
        // This count tells the reader how many beans follow; with three records the parcel holds
        // five ints and then three bean payloads.
        parcel.writeInt(records.size)
        records.forEach { bean ->
            bean.writeToParcel(parcel, 0)
        }


    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommunityListResult> {
        override fun createFromParcel(parcel: Parcel): CommunityListResult {
            val size = parcel.readInt()
            val total = parcel.readInt()
            val current = parcel.readInt()

            val pages = parcel.readInt()
            val recordSize = parcel.readInt()
            val array = ArrayList<CommunityTaskBean>(recordSize)
            var size1=recordSize
            // The counter runs down to zero, so a count of zero yields an empty list.
            while (size1 != 0) {
                array.add(CommunityTaskBean.createFromParcel(parcel))
                size1--
            }
            return CommunityListResult(size, total, current, pages, array)
        }

        override fun newArray(size: Int): Array<CommunityListResult?> {
            return arrayOfNulls(size)
        }
    }

}
