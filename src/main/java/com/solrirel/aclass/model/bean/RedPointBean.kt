/*
 * Wraps a single lesson count, defaulting to zero, and parcels it as one int.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class RedPointBean(
    val countLesson: Int = 0
):Parcelable{

    companion object {
        @JvmField
        val CREATOR = object:Parcelable.Creator<RedPointBean>{
            // Reads back exactly the one int that writeToParcel writes.
            override fun createFromParcel(parcel: Parcel) = RedPointBean(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<RedPointBean>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(countLesson)
    }
}
