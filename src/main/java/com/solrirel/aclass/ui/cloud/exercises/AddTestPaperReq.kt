/*
 * Carries an exam name, an optional exam id and one test question through an Android Parcel,
 * writing and reading fields in the same order and leaving the question to AddTestQuestionReq's
 * Parcelable code.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class AddTestPaperReq(
    var examName: String = "",
    var examId: Int? = null,
    var toolsQuestion: AddTestQuestionReq
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        when (parcel.readInt() != 0) {
            true -> parcel.readInt()
            else -> null
        },
        AddTestQuestionReq.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(examName)
        when (examId) {
            null -> parcel.writeInt(0)
            else -> {
                // The flag 1 goes before the id, so examId 5 is written as the ints 1 and then 5.
                parcel.writeInt(1)
                parcel.writeInt(examId!!)
            }
        }
        toolsQuestion.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddTestPaperReq> {
        override fun createFromParcel(parcel: Parcel): AddTestPaperReq {
            return AddTestPaperReq(parcel)
        }

        override fun newArray(size: Int): Array<AddTestPaperReq?> {
            return arrayOfNulls(size)
        }
    }
}
