/*
 * Holds one answer option of a question (ids, label, text, order, timestamps, correctness and
 * whether it is selected) and lets it travel through an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in that same order, so the
 * two must always change together.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class QuestionAnswer(
    //答案Id
    var answerId: Int = 0,
    //问题Id
    var questionId: Int = 0,
    var answerNum: String = "",
    var answer: String = "",
    var answerOrder: Int = 0,
    var createdTime: Long = 0,
    var updatedTime: Long = 0,
    // 是否是正确答案
    var isCorrect: Boolean = false,
    //是否选择
    var select: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(answerId)
        parcel.writeInt(questionId)
        parcel.writeString(answerNum)
        parcel.writeString(answer)
        parcel.writeInt(answerOrder)
        parcel.writeLong(createdTime)
        parcel.writeLong(updatedTime)
        // Booleans are written as int 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeInt(if (select) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<QuestionAnswer> {
        /**
         * The arguments are read in exactly the order writeToParcel wrote them. The !! on the
         * strings depends on the writer never storing null, which holds because both fields are
         * non-null String.
         */
        override fun createFromParcel(parcel: Parcel): QuestionAnswer {
            return QuestionAnswer(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<QuestionAnswer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionAnswer> = Creator()
    }
}
