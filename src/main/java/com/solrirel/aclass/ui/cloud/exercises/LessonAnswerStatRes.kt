/*
 * Holds an answer-statistics result and parcels it by hand. Every nullable number and the list is
 * written behind a presence flag, while the strings are written directly. The creator reads the
 * fields back in exactly that order.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class LessonAnswerStatRes(
    var accuracy: Double?,
    var correctAnswer: String?,
    var correctStudentTotal: Int?,
    var finishStudentTotal: Int?,
    var myAnswer: String?,
    var studentAnswers: List<StudentAnswer>?
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LessonAnswerStatRes> = Creator()
    }

    class Creator : Parcelable.Creator<LessonAnswerStatRes> {
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                // Arguments are read in constructor order, which matches the write order. A 0 flag
                // yields null without consuming a value, so the stream 0, "A", 1, 12 gives
                // accuracy null, correctAnswer "A" and correctStudentTotal 12.
                LessonAnswerStatRes(
                    if (readInt() != 0) readDouble() else null,
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    if (readInt() != 0) readInt().let { size ->
                        ArrayList<StudentAnswer>(size).apply {
                            repeat(size) {
                                // The element creator is fetched inside the loop, and each element
                                // reads its own data from the same parcel position.
                                add(parcelableCreator<StudentAnswer>().createFromParcel(parcel))
                            }
                        }
                    } else null
                )
            }

        override fun newArray(size: Int): Array<LessonAnswerStatRes?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Nullable values are preceded by a flag: 1 when present, 0 when null
            accuracy?.let { writeInt(1);writeDouble(it) } ?: writeInt(0)
            writeString(correctAnswer)
            correctStudentTotal?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
            finishStudentTotal?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
            writeString(myAnswer)
            // A null list writes only the 0 flag, while an empty list writes 1 and then size 0, so
            // null and empty stay distinct after unparcelling.
            studentAnswers?.let { writeInt(1);writeInt(it.size);it.forEach { studentAnswer -> studentAnswer.writeToParcel(parcel, 0) } }
                ?: writeInt(0)
        }
    }
}
