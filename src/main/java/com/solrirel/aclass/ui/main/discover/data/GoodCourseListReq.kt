/*
 * Carries the paging and filter values of a course-list request through an Android Parcel;
 * writeToParcel and the nested Creator must keep the same field order.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class GoodCourseListReq(var typeId: Int,
                             var curPage: Int,
                             var pageSize: Int,
                             var isRecommend: Int? = null) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeInt(typeId)
        writeInt(curPage)
        writeInt(pageSize)
        // presence flag, followed by the value only when it is set
        writeInt(if (isRecommend != null) 1 else 0)
        // A null value therefore takes no slot: null writes four ints, while 1 writes five.
        isRecommend?.let { writeInt(it) }
    }

    class Creator : Parcelable.Creator<GoodCourseListReq> {
        override fun createFromParcel(source: Parcel) = with(source) {
            // Arguments evaluate left to right, so the reads follow the write order, and a zero
            // flag skips the last read.
            GoodCourseListReq(readInt(), readInt(), readInt(), if (readInt() != 0) readInt() else null)
        }

        override fun newArray(size: Int): Array<GoodCourseListReq?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodCourseListReq> = Creator()
    }
}
