/*
 * Parcels one test-paper question together with its score. The fields go out as title, score,
 * question ID, text, type and then a counted answer list, and CREATOR reads them back in that
 * order. EditTestPaperReq nests this data after its presence marker, so any layout change here
 * also shifts how the parent parcel is read.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * 编辑提交的试卷试题实体
 */
data class EditTestQuestionReq(
    var title: String,//试卷题目名称
    var scores: Int = 0,//分数
    var questionId: Int = 0,//题目ID
    var question: String,//题目内容
    var typeId: Int,//题目类型
    var answers: List<QuestionAnswerReq>//题目答案列表
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeInt(scores)
        writeInt(questionId)
        writeString(question)
        writeInt(typeId)
        // The list is written as its size followed by each answer's own data, matching the counted
        // loop in createFromParcel.
        answers.let {
            writeInt(it.size)
            for (data in it) {
                data.writeToParcel(dest, 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditTestQuestionReq> {
            // The arguments are evaluated left to right, so they consume the parcel in the order
            // it was written. readString()!! throws if a null string was stored.
            override fun createFromParcel(source: Parcel): EditTestQuestionReq = EditTestQuestionReq(
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                mutableListOf<QuestionAnswerReq>().also { answers ->
                    val questionAnswerSize = source.readInt()
                    repeat(questionAnswerSize) {
                        answers.add(QuestionAnswerReq.CREATOR.createFromParcel(source))
                    }
                }
            )

            override fun newArray(size: Int): Array<EditTestQuestionReq?> = arrayOfNulls(size)
        }
    }
}
