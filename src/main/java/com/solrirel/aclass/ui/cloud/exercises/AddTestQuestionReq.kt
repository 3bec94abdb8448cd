/*
 * Carries one test question with its title, score, sort position, type and answers through an
 * Android Parcel; AddTestPaperReq embeds it, so fields are read back in exactly the order
 * writeToParcel writes them, and each answer uses QuestionAnswerReq's own Parcelable code.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class AddTestQuestionReq(
    var title: String,
    var scores: Int = 0,
    var sort: Int = 0,
    var question: String,
    var typeId: Int,
    var answers: List<QuestionAnswerReq>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        mutableListOf<QuestionAnswerReq>().apply {
            // The count comes first in the parcel, and a count of 0 leaves the list empty.
            val size = parcel.readInt()
            for (i in 1..size) add(QuestionAnswerReq.CREATOR.createFromParcel(parcel))
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(scores)
        parcel.writeInt(sort)
        parcel.writeString(question)
        parcel.writeInt(typeId)
        // The size prefix lets the reader stop after the last answer.
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddTestQuestionReq> {
        override fun createFromParcel(parcel: Parcel): AddTestQuestionReq {
            return AddTestQuestionReq(parcel)
        }

        override fun newArray(size: Int): Array<AddTestQuestionReq?> {
            return arrayOfNulls(size)
        }
    }
}
