/*
 * Carries nineteen fields through Android Parcels. writeToParcel writes them in constructor order:
 * Ints for activityId and status, 1 or 0 for isDelete, and strings for the rest. createFromParcel
 * reads them back in that same sequence to rebuild the object. Nullable strings pass straight
 * through writeString and readString.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GetActivityResp(
        var activityId: Int,
        var activityName: String?,
        var beginTime: String?,
        var endTime: String?,
        var createTime: String?,
        var updateTime: String?,
        var status: Int,
        var promotion: String?,
        var detail: String?,
        var title: String?,
        var content: String?,
        var imgUrl: String?,
        var shareUrl: String?,
        var guideUrl: String?,
        var jumpUrl: String?,
        var guideContent: String?,
        var jumpContent: String?,
        var isDelete: Boolean,
        var rules: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GetActivityResp> {
        override fun createFromParcel(parcel: Parcel): GetActivityResp {
            // Reads by position, so each read must match writeToParcel's order; adding, removing
            // or reordering a field on only one side shifts every later value into the wrong
            // property or type.
            return GetActivityResp(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()
            )

        }

        override fun newArray(size: Int): Array<GetActivityResp?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are among the written values.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeString(activityName)
        parcel.writeString(beginTime)
        parcel.writeString(endTime)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeInt(status)
        parcel.writeString(promotion)
        parcel.writeString(detail)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(imgUrl)
        parcel.writeString(shareUrl)
        parcel.writeString(guideUrl)
        parcel.writeString(jumpUrl)
        parcel.writeString(guideContent)
        parcel.writeString(jumpContent)
        // isDelete is stored as an Int, true as 1 and false as 0; the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isDelete) 1 else 0)
        parcel.writeString(rules)

    }
}
