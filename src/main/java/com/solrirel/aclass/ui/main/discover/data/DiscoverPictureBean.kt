/*
 * Parcels a picture entry as five strings in declaration order. pv and uv are nullable and may
 * round-trip as null, while the URLs and createTime are read back with !! to fit their non-null
 * types.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class DiscoverPictureBean(
    var fromUrl: String,
    var pv: String? = null,
    var uv: String? = null,
    var toUrl: String,
    var createTime: String
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<DiscoverPictureBean>{
        override fun createFromParcel(parcel: Parcel): DiscoverPictureBean {
            return DiscoverPictureBean(
                parcel.readString()!!,parcel.readString(),parcel.readString(),
                parcel.readString()!!,parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DiscoverPictureBean?> {
            return arrayOfNulls(size)
        }
    }

    // Changing this write order needs the same change in createFromParcel, because the strings are
    // read back purely by position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromUrl)
        parcel.writeString(pv)
        parcel.writeString(uv)
        parcel.writeString(toUrl)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

}
