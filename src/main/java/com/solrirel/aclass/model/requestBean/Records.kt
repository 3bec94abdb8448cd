/*
 * Makes a record of lesson, remark, user and star values Parcelable. Each nullable Int goes
 * through the parcel as a presence flag followed by the value. Nullable strings go straight
 * through writeString and readString, which carry null themselves. The private constructor must
 * read exactly the sequence that writeToParcel writes.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class Records (
        val lessonId: Int?,
        var remark: String?,
        val remarkId: Int?,
        val userId: String?,
        val userName: String?,
        val iconPath: String?,
        var userStar: Int?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Records> {
            override fun createFromParcel(parcel: Parcel) = Records(parcel)

            override fun newArray(size: Int): Array<Records?> = arrayOfNulls(size)
        }
    }

    /**
     * Each nullable Int reads its flag first and reads the value only when the flag is nonzero;
     * for example, a null lessonId writes just 0, so the next read is remark.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (lessonId != null) {
                writeInt(1)
                writeInt(lessonId!!)
            } else {
                writeInt(0)
            }
            writeString(remark)
            if (remarkId != null) {
                writeInt(1)
                writeInt(remarkId)
            } else {
                writeInt(0)
            }
            writeString(userId)
            writeString(userName)
            writeString(iconPath)
            if (userStar != null) {
                writeInt(1)
                writeInt(userStar!!)
            } else {
                writeInt(0)
            }
        }
    }
}
