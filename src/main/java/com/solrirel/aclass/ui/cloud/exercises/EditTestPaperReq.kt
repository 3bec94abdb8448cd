/*
 * Parcels an exam edit request made of an ID, a name and an optional paper question. The nullable
 * question is preceded by an int marker so the reader knows whether a nested EditTestQuestionReq
 * follows.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class EditTestPaperReq(
    var examId: Int = 0,//考试ID
    var examName: String = "",//考试名称
    var toolsQuestion: EditTestQuestionReq?//考试试卷
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeInt(examId)
        writeString(examName)
        // Writes 1 before the nested question and 0 when it is null, so createFromParcel can tell
        // whether nested data comes next.
        if (toolsQuestion != null) {
            writeInt(1)
            toolsQuestion?.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditTestPaperReq> {
            override fun createFromParcel(source: Parcel): EditTestPaperReq = EditTestPaperReq(
                source.readInt(),
                source.readString()!!,
                source.readInt().let {
                    // Any nonzero marker triggers the nested read. Kotlin evaluates the
                    // constructor arguments left to right, so the reads run in the same order as
                    // the writes.
                    if (it != 0) EditTestQuestionReq.CREATOR.createFromParcel(source)
                    else null
                }
            )


            override fun newArray(size: Int): Array<EditTestPaperReq?> = arrayOfNulls(size)
        }
    }
}
