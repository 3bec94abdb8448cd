/*
 * Holds a paging request, a page number and a page size, and moves it through an Android Parcel as
 * two ints, written and read in the same order.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class MyGoodCourseListReq(
        var curPage: Int,
        var pageSize: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(curPage)
        parcel.writeInt(pageSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MyGoodCourseListReq> {
        override fun createFromParcel(parcel: Parcel): MyGoodCourseListReq {
            // curPage is read first, then pageSize; swapping the writes without swapping these
            // reads would silently exchange the two values.
            return MyGoodCourseListReq(
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<MyGoodCourseListReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyGoodCourseListReq> = MyGoodCourseListReq.Creator()
    }
}
