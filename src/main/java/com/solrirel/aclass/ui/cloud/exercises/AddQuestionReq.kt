/*
 * Carries a question with its directory, type and answers through an Android Parcel; the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and each answer is
 * handled by QuestionAnswerReq's own Parcelable code.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class AddQuestionReq(
    var directoryId: Int,
    var title: String,
    var question: String,
    var typeId: Int,
    var answers: List<QuestionAnswerReq>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        mutableListOf<QuestionAnswerReq>().apply {
            // A count of 0 makes the range 1..0 empty, giving an empty answer list.
            val size = parcel.readInt()
            for (i in 1..size) add(QuestionAnswerReq.CREATOR.createFromParcel(parcel))
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(directoryId)
        parcel.writeString(title)
        parcel.writeString(question)
        parcel.writeInt(typeId)
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddQuestionReq> {
        override fun createFromParcel(parcel: Parcel): AddQuestionReq {
            return AddQuestionReq(parcel)
        }

        override fun newArray(size: Int): Array<AddQuestionReq?> {
            return arrayOfNulls(size)
        }
    }
}
