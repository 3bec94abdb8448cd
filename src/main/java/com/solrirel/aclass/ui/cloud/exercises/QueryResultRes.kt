/*
 * Pairs an optional list of per-question results with an optional student summary, and writes both
 * to an Android Parcel by hand. writeToParcel and createFromParcel must agree on the layout. Each
 * nullable field is preceded by an int flag, 1 for present and 0 for null, and the list is also
 * preceded by its size. Fields go in declaration order. Student repeats this scheme for its four
 * nullable ints, and the outer class hands off to it and to StudentResult's own parcel code.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class QueryResultRes(
    var questionList: List<StudentResult>?,
    var student: Student?
) : Parcelable {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // A null list writes only 0. An empty list writes 1 and then size 0, so the reader
        // rebuilds an empty list rather than null.
        if (questionList != null) {
            parcel.writeInt(1)
            parcel.writeInt(questionList!!.size)
            // Elements are written back-to-back with no separators, so the reader must read
            // exactly size elements with the matching creator.
            questionList!!.forEach { v -> v.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }

        if (student != null) {
            parcel.writeInt(1)
            student!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueryResultRes> {
        override fun createFromParcel(
            parcel: Parcel
        ): QueryResultRes {
            // presence flag, then element count, then each element
            val questionList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<StudentResult>(size)
                repeat(size) { list.add(parcelableCreator<StudentResult>().createFromParcel(parcel)) }
                list
            } else {
                null
            }
            // The student flag comes after the whole list section, so every list element must be
            // fully consumed first.
            val student = if (parcel.readInt() != 0) Student.CREATOR.createFromParcel(parcel) else null
            return QueryResultRes(questionList, student)
        }

        override fun newArray(size: Int): Array<QueryResultRes?> {
            return arrayOfNulls(size)
        }
    }


    data class Student(
        var examTotalPoints: Int?,        //考试总分
        var questionSize: Int?,           //题目数量
        var studentTotalPoints: Int?,     //考试成绩
        var wrongNum: Int?,                //错题数
    ) : Parcelable {

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int
        ) {

            // For example, Student(10, null, 7, 2) writes 1,10,0,1,7,1,2, and the null field costs
            // a single int.
            if (examTotalPoints != null) {
                parcel.writeInt(1)
                parcel.writeInt(examTotalPoints as Int)
            } else {
                parcel.writeInt(0)
            }

            if (questionSize != null) {
                parcel.writeInt(1)
                parcel.writeInt(questionSize as Int)
            } else {
                parcel.writeInt(0)
            }

            if (studentTotalPoints != null) {
                parcel.writeInt(1)
                parcel.writeInt(studentTotalPoints as Int)
            } else {
                parcel.writeInt(0)
            }

            if (wrongNum != null) {
                parcel.writeInt(1)
                parcel.writeInt(wrongNum as Int)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Student> {
            override fun createFromParcel(parcel: Parcel): Student {
                // Kotlin evaluates arguments left to right, so each flag read is followed at once
                // by its value read. For 1,10,0,1,7,1,2 the second flag is 0, so that field stays
                // null and no value is consumed.
                return Student(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Student?> {
                return arrayOfNulls(size)
            }
        }
    }
}
