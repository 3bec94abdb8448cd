/*
 * Holds one course listing and converts it to and from an Android Parcel. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them, because a Parcel is read by
 * position. CREATOR is the hook the framework calls to rebuild instances.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class GoodCourseBean(
    var code: Int,
    var vodName: String,
    var vodIntro: String,
    var vodBrief: String,
    var coverUrl: String,
    var mktprice: Double,
    var price: Double,
    var vodId: Int,
    var boughtFlag: Int,
    var marketable: Boolean,
    var isFree: Boolean
) : Parcelable {
    /**
     * Each !! throws if the parcel holds a null string. Each boolean comes back from an int, where
     * any non-zero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(vodName)
        parcel.writeString(vodIntro)
        parcel.writeString(vodBrief)
        parcel.writeString(coverUrl)
        parcel.writeDouble(mktprice)
        parcel.writeDouble(price)
        parcel.writeInt(vodId)
        parcel.writeInt(boughtFlag)
        // Booleans are written as 1 or 0, so marketable=true writes 1 and the constructor reads it
        // back as true.
        parcel.writeInt(if (marketable) 1 else 0)
        parcel.writeInt(if (isFree) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodCourseBean> {
        override fun createFromParcel(parcel: Parcel): GoodCourseBean {
            return GoodCourseBean(parcel)
        }

        override fun newArray(size: Int): Array<GoodCourseBean?> {
            return arrayOfNulls(size)
        }
    }

}
