/*
 * Models one answer option of a test question, including whether it is correct and whether it is
 * selected. It writes all seven fields to a Parcel in declaration order, and CREATOR reads them
 * back in the same order to rebuild it.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class TestQuestionAnswerBean ( //答案id
    var answerId:Int = 0,
    var questionId:Int = 0,
    var answerNum :String = "",
    var answer:String = "",
    // 排序
    var answerOrder:Int = 0,
    var isCorrect:Boolean = false,
    //选中状态
    var select:Boolean = false):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The two booleans go out as 1 or 0 ints. The strings are never null here because their fields
     * are non-null, which lets the reader use !!.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(answerId)
        parcel.writeInt(questionId)
        parcel.writeString(answerNum)
        parcel.writeString(answer)
        parcel.writeInt(answerOrder)
        parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeInt(if (select) 1 else 0)
    }

    /**
     * Reads must match the write order exactly. For example, select = true is written as 1 and
     * read back as 1 != 0, which gives true.
     */
    companion object CREATOR : Parcelable.Creator<TestQuestionAnswerBean> {
        override fun createFromParcel(parcel: Parcel): TestQuestionAnswerBean {
            return TestQuestionAnswerBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TestQuestionAnswerBean?> {
            return arrayOfNulls(size)
        }
    }
}
