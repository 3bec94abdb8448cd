/*
 * Wraps one page of PublicClassBean records and parcels them as a count followed by each bean in
 * turn, which createFromParcel reads back in the same order.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class PublicClassListResp(var records: List<PublicClassBean> = emptyList()) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // The count prefix tells the reader how many beans to rebuild, so an empty list writes
        // only 0.
        writeInt(records.size)
        records.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PublicClassListResp> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            val count = parcel.readInt()
            val list = ArrayList<PublicClassBean>(count)
            // Each call to the bean's creator reads only that bean's fields from the shared
            // parcel, which leaves the parcel at the start of the next bean.
            repeat(count) { list.add(PublicClassBean.createFromParcel(parcel)) }
            PublicClassListResp(list)
        }

        override fun newArray(size: Int) = arrayOfNulls<PublicClassListResp>(size)
    }
}
