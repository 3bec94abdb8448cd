/*
 * Holds one product's fields and lets Android pass it between components inside a Parcel.
 * writeToParcel writes the eleven fields in declaration order, and Creator.createFromParcel reads
 * them back in that same order, so the two must be changed together. CREATOR exposes a Creator
 * instance as the static field Android looks up when it rebuilds a GoodBean.
 */
package com.solrirel.aclass.ui.cloud.file.data

import android.os.Parcel
import android.os.Parcelable

data class GoodBean(
        var productId: Int = 0,
        var productName: String? = "",
        var goodsId: Int = 0,
        var bn: String? = "",
        var brief: String? = "",
        var mktprice: String? = "",
        var price: String? = "",
        var discount: String? = "",
        var select: Boolean,
        var unit: String? = "",
        var use_time: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productId)
        parcel.writeString(productName)
        parcel.writeInt(goodsId)
        parcel.writeString(bn)
        parcel.writeString(brief)
        parcel.writeString(mktprice)
        parcel.writeString(price)
        parcel.writeString(discount)
        // select is written as an int, 1 for true and 0 for false; createFromParcel turns any
        // nonzero value back into true.
        parcel.writeInt(if (select) 1 else 0)
        parcel.writeString(unit)
        parcel.writeString(use_time)
    }

    /**
     * Returning 0 marks the parcel as holding no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GoodBean> {
        override fun createFromParcel(parcel: Parcel): GoodBean {
            // Reads must follow writeToParcel's order exactly: swapping two reads would shift
            // every later field, for example reading goodsId where productName was written.
            return GoodBean(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * Gives the framework an all-null array of the requested size to fill.
         */
        override fun newArray(size: Int): Array<GoodBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodBean> = Creator()
    }
}
