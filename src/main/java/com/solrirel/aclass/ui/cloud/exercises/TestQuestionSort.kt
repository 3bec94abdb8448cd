/*
 * Pairs a question id with its sort position and copies both through a Parcel by hand.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class TestQuestionSort(var questionId:Int=0,var sort:Int=0):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeInt(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR:Parcelable.Creator<TestQuestionSort>{
        override fun createFromParcel(parcel: Parcel): TestQuestionSort {
            // Reads questionId then sort, the order writeToParcel writes them; changing either
            // order silently swaps the two values.
            return TestQuestionSort(parcel.readInt(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<TestQuestionSort?> {
            return arrayOfNulls(size)
        }

    }
}
