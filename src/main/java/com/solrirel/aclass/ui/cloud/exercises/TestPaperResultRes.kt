/*
 * Holds a test paper's submission summary and flattens it into an Android Parcel, then rebuilds it
 * from one. The summary has submitted and unsubmitted counts plus a per-student record list for
 * each. The outer writeToParcel writes its four fields in declaration order and hands each list
 * element to SubmitStudent.writeToParcel. The Parcel constructor reads them back in that same
 * order through SubmitStudent.CREATOR, so the two sides must change together.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * All four fields may be null, and the unSubmitStudent list also holds SubmitStudent records.
 */
data class TestPaperResultRes(

    var submitPersonNum: Int?,
    var submitStudent:List<SubmitStudent>?,

    var unSubmitPersonNum: Int?,
    var unSubmitStudent: List<SubmitStudent>?):Parcelable{
    /**
     * One student's record, parcelled as a flag and an int, a flag and an int, then two strings.
     */
    data class SubmitStudent(

        var submitNum:Int?,
        var totalScores:Int?,
        var userName:String?,
        var wrongQuestion:String?
    ):Parcelable{
        // Nullable ints are stored as a presence flag followed by the value
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * A present value is written as 1 and then the value, and null is written as a single 0.
         * For example, submitNum = 3 writes 1, 3, while null writes 0, and the constructor then
         * skips the second read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            submitNum.let {
                if (it != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } else {
                    parcel.writeInt(0)
                }
            }
            totalScores.let {
                if (it != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } else {
                    parcel.writeInt(0)
                }
            }
            // Strings need no flag because writeString accepts null and readString gives null
            // back.
            parcel.writeString(userName)
            parcel.writeString(wrongQuestion)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up the companion named CREATOR to rebuild instances and arrays from a
         * Parcel.
         */
        companion object CREATOR : Parcelable.Creator<SubmitStudent> {
            override fun createFromParcel(parcel: Parcel): SubmitStudent {
                return SubmitStudent(parcel)
            }

            override fun newArray(size: Int): Array<SubmitStudent?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Its Parcel layout is a single nullable string.
     */
    data class UnSubmitStudent(
        var userName:String?
    ):Parcelable{

        constructor(parcel: Parcel) : this(
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<UnSubmitStudent> {
            override fun createFromParcel(parcel: Parcel): UnSubmitStudent {
                return UnSubmitStudent(parcel)
            }

            override fun newArray(size: Int): Array<UnSubmitStudent?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Nullable values are stored as a presence flag; lists as flag, size, then each element
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { SubmitStudent.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { SubmitStudent.CREATOR.createFromParcel(parcel) } else null) {
    }

    /**
     * A list of two students writes 1, 2, then both records. The constructor reads the flag, uses
     * the size 2 to call createFromParcel twice, and gets the list back. An empty list writes 1, 0
     * and comes back empty, unlike null, which writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        submitPersonNum.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        submitStudent.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (student in it) {
                    // Records are written inline with no type header, so the reader must already
                    // know they are SubmitStudent.
                    student.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }
        unSubmitPersonNum.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // These elements are SubmitStudent too, so the constructor reads them back with
        // SubmitStudent.CREATOR.
        unSubmitStudent.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (student in it) {
                    student.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TestPaperResultRes> {
        override fun createFromParcel(parcel: Parcel): TestPaperResultRes {
            return TestPaperResultRes(parcel)
        }

        override fun newArray(size: Int): Array<TestPaperResultRes?> {
            return arrayOfNulls(size)
        }
    }


}
