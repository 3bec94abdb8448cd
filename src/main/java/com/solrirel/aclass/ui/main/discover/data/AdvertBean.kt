/*
 * Parcels an advert record field by field. createFromParcel must read the id, fromUrl, three ints,
 * toUrl and then the two optional times in exactly the order writeToParcel writes them.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class AdvertBean(
    var id: Int,
    var fromUrl: String,
    var pv: Int,
    var uv: Int,
    var status: Int,
    var toUrl: String,
    var createTime: String? = "",
    var updatedTime: String? = ""
) : Parcelable
{
    companion object CREATOR: Parcelable.Creator<AdvertBean> {
        override fun createFromParcel(parcel: Parcel): AdvertBean {
            // The !! on the two URL reads matches their non-null types. The time fields stay
            // nullable, so a createTime written as null comes back null rather than the empty
            // default.
            return AdvertBean(
                parcel.readInt(), parcel.readString()!!, parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readString()!!,
                parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AdvertBean?> {
            return arrayOfNulls(size)
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(fromUrl)
        parcel.writeInt(pv)
        parcel.writeInt(uv)
        parcel.writeInt(status)
        parcel.writeString(toUrl)
        parcel.writeString(createTime)
        parcel.writeString(updatedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

}
