/*
 * Pairs a sort key with a descriptive value and parcels them as two strings, sort first.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Parcel
import android.os.Parcelable

data class InteractBadBean(
        var sort:String,  //排序
        var value:String   //描述
):Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them; a null string read here throws
     * through !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sort)
        dest.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractBadBean> {
        override fun createFromParcel(parcel: Parcel): InteractBadBean {
            return InteractBadBean(parcel)
        }

        override fun newArray(size: Int): Array<InteractBadBean?> {
            return arrayOfNulls(size)
        }
    }
}
