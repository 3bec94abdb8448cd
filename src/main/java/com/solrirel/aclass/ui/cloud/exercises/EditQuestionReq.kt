/*
 * Carries one edited question across Android Parcels: writeToParcel flattens the scalar fields and
 * then the answer list, and CREATOR rebuilds an instance by reading the same values back in the
 * same order. The answers are stored as a count followed by each answer's own parcel data, so the
 * read side depends on QuestionAnswerReq writing and reading its fields symmetrically.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * 编辑提交的单个题目实体
 */
data class EditQuestionReq(
    var questionId: Int,//题目ID
    var title: String,//题目的题目
    var question: String,//题目的提示
    var typeId: Int,//题目类型
    var answers: List<QuestionAnswerReq>
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EditQuestionReq> = object : Parcelable.Creator<EditQuestionReq> {

            override fun createFromParcel(source: Parcel): EditQuestionReq {
                val questionId=source.readInt()
                val title = source.readString()!!
                val question = source.readString()!!
                val typeId=source.readInt()
                // Reads the count written by writeToParcel, then decodes that many answers one
                // after another. A count of 0 gives an empty list; a count of 2 consumes the next
                // two answer blocks.
                val answers = mutableListOf<QuestionAnswerReq>().also { answers ->
                    val size = source.readInt()
                    repeat(size) {
                        answers.add(QuestionAnswerReq.CREATOR.createFromParcel(source))
                    }
                }
                return EditQuestionReq(questionId,title,question,typeId,answers)
            }

            override fun newArray(size: Int): Array<EditQuestionReq?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, p1: Int) {
        dest.apply {
            // The write order here must match createFromParcel exactly, because swapping any two
            // fields would shift every later read.
            writeInt(questionId)
            writeString(title)
            writeString(question)
            writeInt(typeId)
            answers.let {
                writeInt(it.size)
                for (data in it) {
                    data.writeToParcel(dest, 0)
                }
            }
        }
    }

}
