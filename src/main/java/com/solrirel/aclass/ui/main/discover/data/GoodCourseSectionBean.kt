/*
 * Holds one course section's fields and round-trips them through a Parcel as six strings and five
 * ints in one fixed interleaved order, with the two flags stored as ints; the Creator must read
 * exactly what writeToParcel writes.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class GoodCourseSectionBean(var title: String,
                                 var vid: String,
                                 var brief: String,
                                 var mktprice: Int,
                                 var duration: Int,
                                 var fileName: String,
                                 var isPreview: Boolean,
                                 var isFree: Boolean,
                                 var createTime: String,
                                 var detailId: Int,
                                 var fileUrl: String) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(vid)
        writeString(brief)
        writeInt(mktprice)
        writeInt(duration)
        writeString(fileName)
        // Each flag becomes 1 for true or 0 for false, and the Creator treats any non-zero value
        // as true.
        writeInt(if (isPreview) 1 else 0)
        writeInt(if (isFree) 1 else 0)
        writeString(createTime)
        writeInt(detailId)
        writeString(fileUrl)
    }

    class Creator : Parcelable.Creator<GoodCourseSectionBean> {
        override fun createFromParcel(source: Parcel): GoodCourseSectionBean = with(source) {
            // Reads run in write order, so the two flag reads are isPreview then isFree: stored 1
            // then 0 gives true, false. The !! asserts that no string slot is null, which holds
            // for parcels from writeToParcel because every String property is non-null.
            GoodCourseSectionBean(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt(),
                    readString()!!,
                    readInt() != 0,
                    readInt() != 0,
                    readString()!!,
                    readInt(),
                    readString()!!)
        }
        override fun newArray(size: Int): Array<GoodCourseSectionBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodCourseSectionBean> = Creator()
    }
}
