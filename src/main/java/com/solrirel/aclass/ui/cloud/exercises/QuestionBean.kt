/*
 * Holds one question with its metadata and its list of answers, and flattens it into a Parcel. The
 * scalar fields are written first, then the answer count, then each answer through
 * QuestionAnswer's own writeToParcel. createFromParcel reads in that same order, so any change to
 * QuestionAnswer's layout also changes this one.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * 本地习题实体
 */
data class QuestionBean(
    var questionId: Int = 0,
    var directoryId: Int = 0,
    var title: String = "",
    var question: String = "",
    var name: String = "",
    var typeId: Int = 0,
    var score: Int = 0,
    var createdTime: Long = 0,
    var updatedTime: Long = 0,
    var answers: MutableList<QuestionAnswer> = mutableListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeInt(directoryId)
        parcel.writeString(title)
        parcel.writeString(question)
        parcel.writeString(name)
        parcel.writeInt(typeId)
        parcel.writeInt(score)
        parcel.writeLong(createdTime)
        parcel.writeLong(updatedTime)
        // The count comes before the answers so the reader knows how many to read back. For
        // example, two answers write 2 and then two answer records, while an empty list writes 0
        // and reads back as an empty list.
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<QuestionBean> {
        override fun createFromParcel(parcel: Parcel): QuestionBean {
            return QuestionBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                mutableListOf<QuestionAnswer>().apply {
                    // repeat runs once for each answer counted, and each call consumes exactly one
                    // answer record from the parcel.
                    repeat(parcel.readInt()) {
                        add(QuestionAnswer.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<QuestionBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionBean> = Creator()
    }
}
