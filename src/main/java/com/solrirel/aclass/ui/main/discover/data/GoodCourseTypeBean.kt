/*
 * Represents one course category and round-trips it through a Parcel as two ints followed by two
 * strings, in the same order on both sides.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class GoodCourseTypeBean(var sortNumber: Int,
                              var typeId: Int,
                              var typeName: String,
                              var typeCode: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(sortNumber)
        writeInt(typeId)
        writeString(typeName)
        writeString(typeCode)
    }

    class Creator : Parcelable.Creator<GoodCourseTypeBean> {
        override fun createFromParcel(source: Parcel): GoodCourseTypeBean = with(source) {
            // Reads sortNumber and typeId before the strings, as writeToParcel writes them; the !!
            // turns a null string in the parcel into a NullPointerException rather than an object
            // with a null field.
            GoodCourseTypeBean(readInt(), readInt(), readString()!!, readString()!!)
        }

        override fun newArray(size: Int): Array<GoodCourseTypeBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodCourseTypeBean> = Creator()
    }
}
