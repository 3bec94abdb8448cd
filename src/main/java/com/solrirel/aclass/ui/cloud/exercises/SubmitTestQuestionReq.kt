/*
 * Carries a mutable list of commitQuestionReq items through an Android Parcel. writeToParcel
 * writes the item count and then each item, and the Parcel constructor reads that count and
 * rebuilds the same number of items in the same order.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SubmitTestQuestionReq(var questionLessonList: MutableList<commitQuestionReq>) : Parcelable {
    constructor(parcel: Parcel) : this(
        arrayListOf<commitQuestionReq>().apply {
            // The count written first tells the reader how many items follow; for example, a count
            // of 2 makes two createFromParcel calls.
            val count = parcel.readInt()
            repeat(count) { add(parcelableCreator<commitQuestionReq>().createFromParcel(parcel)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionLessonList.size)
        questionLessonList.forEach { it.writeToParcel(parcel, 0) }
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Android looks up this CREATOR to rebuild instances, and it passes the parcel on to the
     * secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<SubmitTestQuestionReq> {
        override fun createFromParcel(parcel: Parcel): SubmitTestQuestionReq {
            return SubmitTestQuestionReq(parcel)
        }

        override fun newArray(size: Int): Array<SubmitTestQuestionReq?> {
            return arrayOfNulls(size)
        }
    }
}
