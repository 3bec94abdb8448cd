/*
 * Passes a question folder through a Parcel: writeToParcel writes its four fields in a fixed
 * order, and CREATOR reads them back in that same order.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * A question folder; createdTime is in seconds. ExercisesListResp writes it inline and reads it
 * back through CREATOR.
 */
data class QuestionDirBean(
    var directoryId: Int,
    var parentDirectoryId: Int,
    var directoryName: String,
    var createdTime: Long
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(directoryId)
        writeInt(parentDirectoryId)
        writeString(directoryName)
        writeLong(createdTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestionDirBean> {
            // Reads two ints, a string and a long exactly as they were written; changing the order
            // on one side garbles every later field, and the !! relies on directoryName having
            // been written non-null.
            override fun createFromParcel(source: Parcel) = QuestionDirBean(
                source.readInt(), source.readInt(), source.readString()!!, source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<QuestionDirBean>(size)
        }
    }
}
