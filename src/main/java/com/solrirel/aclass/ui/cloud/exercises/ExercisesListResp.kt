/*
 * Carries two record lists across a Parcel by hand. Each list is written as a count followed by
 * its elements. The creator rebuilds both lists in that same order.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class ExercisesListResp(
    var directoryRecords: List<QuestionDirBean>,
    var questionRecords: List<QuestionBean>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExercisesListResp> = Creator()
    }

    class Creator : Parcelable.Creator<ExercisesListResp> {
        /**
         * Reads must mirror writeToParcel step for step: directory count and entries first, then
         * question count and entries. For example, two directories and one question arrive as int
         * 2, two directory records, int 1, then one question record.
         */
        override fun createFromParcel(parcel: Parcel) =
            ExercisesListResp(
                parcel.readInt().let { size ->
                    ArrayList<QuestionDirBean>(size).also { list ->
                        repeat(size) {
                            list.add(QuestionDirBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                }, parcel.readInt().let { size ->
                    ArrayList<QuestionBean>(size).also { list ->
                        repeat(size) {
                            list.add(QuestionBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )

        override fun newArray(size: Int): Array<ExercisesListResp?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    /**
     * The flags argument is not passed on; each element is written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(directoryRecords.size)
        directoryRecords.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(questionRecords.size)
        questionRecords.forEach { it.writeToParcel(parcel, 0) }
    }
}
