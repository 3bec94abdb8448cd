/*
 * Carries one media item's picture and target URLs, theme, detail text and two timestamps, and
 * flattens it into an Android Parcel and back. writeToParcel writes the seven fields in
 * declaration order, and Creator.createFromParcel reads them back in exactly that order, so
 * adding, removing or reordering a field means changing both methods together.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class MediaCover(
        var mediaId: Int,
        var pictureUrl: String,
        var toUrl: String,
        var theme: String,
        var detail: String,
        var updatedTime: String,
        var createdTime: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mediaId)
        parcel.writeString(pictureUrl)
        parcel.writeString(toUrl)
        parcel.writeString(theme)
        parcel.writeString(detail)
        parcel.writeString(updatedTime)
        parcel.writeLong(createdTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MediaCover> {
        override fun createFromParcel(parcel: Parcel): MediaCover {
            // Kotlin evaluates constructor arguments left to right, so each read takes the next
            // value in the order writeToParcel wrote it; all five strings are non-null fields, so
            // the writer never puts a null there for !! to reject.
            return MediaCover(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<MediaCover?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaCover> = MediaCover.Creator()
    }
}
