/*
 * Holds four integer counters and flattens them into an Android Parcel so the value can travel
 * between components; writeToParcel and CREATOR must keep the same field order.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Catalog(val current:Int,val pages:Int, val size:Int,val total:Int): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(current)
        parcel.writeInt(pages)
        parcel.writeInt(size)
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Catalog> = object : Parcelable.Creator<Catalog> {

            override fun createFromParcel(`in`: Parcel): Catalog {
                // Kotlin evaluates arguments left to right, so the four reads fill current, pages,
                // size and total in the order they were written.
                return Catalog(`in`.readInt(), `in`.readInt(), `in`.readInt(), `in`.readInt())
            }

            override fun newArray(size: Int): Array<Catalog?> {
                return arrayOfNulls(size)
            }

        }
    }
}
