/*
 * Holds one test paper's summary fields and its list of questions, and moves them through a
 * Parcel. writeToParcel writes four ints, then four strings, then the question count and each
 * question. The Parcel constructor reads the values back in exactly that order, so adding or
 * reordering a field means changing both sides together.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TestPaperBean(var examId: Int = 0,//考试id
                         var examStatus: Int = 0,
                         var totalPoints: Int = 0,//分值
                         var questionNum: Int = 0,//题数
                         var examName: String = "",
                         var question: String = "",
                         var teacherName: String = "",
                         var updateTime: String = "",//考试时间
                         var toolsQuestion: MutableList<TestQuestionBean> = mutableListOf()
) : Parcelable{
    /**
     * Each readString()!! throws if the parcel holds a null string. The String properties here are
     * non-null, so writeToParcel never writes one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<TestQuestionBean>().apply {
            // This size is the question count written just before the questions. For example, a
            // size of 3 makes three createFromParcel calls, and a size of 0 leaves an empty list.
            val size = parcel.readInt()
            repeat(size){ add(parcelableCreator<TestQuestionBean>().createFromParcel(parcel)) }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(examId)
        parcel.writeInt(examStatus)
        parcel.writeInt(totalPoints)
        parcel.writeInt(questionNum)
        parcel.writeString(examName)
        parcel.writeString(question)
        parcel.writeString(teacherName)
        parcel.writeString(updateTime)
        parcel.writeInt(toolsQuestion.size)
        // Each question writes itself inline after the count, and it always gets flags of 0.
        toolsQuestion.forEach { it.writeToParcel(parcel,0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild TestPaperBean instances, and createFromParcel hands
     * the parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<TestPaperBean> {
        override fun createFromParcel(parcel: Parcel): TestPaperBean {
            return TestPaperBean(parcel)
        }

        override fun newArray(size: Int): Array<TestPaperBean?> {
            return arrayOfNulls(size)
        }
    }
}
