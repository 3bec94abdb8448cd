/*
 * Carries the request form of an answer, with just its label, text, order and correctness, and
 * lets it travel through a Parcel. The four values are written in a fixed order and read back in
 * that same order.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * 问题答案请求实体
 */
data class QuestionAnswerReq(
    var answerNum: String = "",
    var answer: String = "",
    var answerOrder: Int = 0,
    var isCorrect: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answerNum)
        parcel.writeString(answer)
        parcel.writeInt(answerOrder)
        // The flag goes over as int 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isCorrect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<QuestionAnswerReq> {
        /**
         * The read order must match writeToParcel: answerNum, answer, answerOrder, isCorrect.
         */
        override fun createFromParcel(parcel: Parcel): QuestionAnswerReq {
            return QuestionAnswerReq(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<QuestionAnswerReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionAnswerReq> = Creator()
    }
}
