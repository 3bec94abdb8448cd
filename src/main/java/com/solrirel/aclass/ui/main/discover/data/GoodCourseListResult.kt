/*
 * Moves one page of a course list through a Parcel as four paging ints, then an element count,
 * then each element as GoodCourseBean writes it.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class GoodCourseListResult(var size: Int,
                                var total: Int,
                                var current: Int,
                                var pages: Int,
                                var data: List<GoodCourseBean>) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(size)
        writeInt(total)
        writeInt(current)
        writeInt(pages)
        writeInt(data.size)
        // Items are written with no separators, so GoodCourseBean's writer and its CREATOR must
        // match or every later read shifts.
        data.forEach { it.writeToParcel(this, 0) }
    }

    class Creator : Parcelable.Creator<GoodCourseListResult> {
        override fun createFromParcel(source: Parcel) = with(source) {
            GoodCourseListResult(
                    readInt(), readInt(), readInt(), readInt(),
                    generateSequence {
                        GoodCourseBean.CREATOR.createFromParcel(this)
                    }.take(readInt()).toList()
            )
        }

        override fun newArray(size: Int): Array<GoodCourseListResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodCourseListResult> = Creator()
    }
}
