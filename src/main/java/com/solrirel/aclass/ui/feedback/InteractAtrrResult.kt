/*
 * Carries four lists of InteractBadBean entries (teacher and student bad and good remarks) through
 * a Parcel. writeToParcel writes each list as its size followed by its items, in the order teacher
 * bad, teacher good, student bad, student good. The Parcel constructor reads them back in exactly
 * that order, so both sides must change together.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Parcel
import android.os.Parcelable

data class InteractAtrrResult(
        var teacherBadList:List<InteractBadBean> = mutableListOf(),  // 教师差评
        var teacherGoodList: List<InteractBadBean> = mutableListOf(), // 教师好评
        var studentBadList:List<InteractBadBean> = mutableListOf(),  // 学生差评
        var studentGoodList: List<InteractBadBean> = mutableListOf(), // 学生好评
) : Parcelable {
    /**
     * Only the first list is passed to the primary constructor, and the other three keep their
     * defaults. The body then replaces all four with lists read from the parcel.
     */
    constructor(parcel: Parcel) : this(
            mutableListOf()
    ) {
        // Each list is prefixed by its element count. For a teacher-bad list of two entries, the
        // parcel holds 2 followed by two sort/value string pairs, and the ArrayList is sized to
        // that count before filling.
        val teacherBadLen= parcel.readInt()
        teacherBadList=ArrayList(teacherBadLen)
        repeat(teacherBadLen){
            (teacherBadList as ArrayList).add(InteractBadBean.CREATOR.createFromParcel(parcel))
        }
        val teacherGoodLen= parcel.readInt()
        teacherGoodList=ArrayList(teacherGoodLen)
        repeat(teacherGoodLen){
            (teacherGoodList as ArrayList).add(InteractBadBean.CREATOR.createFromParcel(parcel))
        }
        val studentBadLen= parcel.readInt()
        studentBadList=ArrayList(studentBadLen)
        repeat(studentBadLen){
            (studentBadList as ArrayList).add(InteractBadBean.CREATOR.createFromParcel(parcel))
        }
        val studentGoodLen= parcel.readInt()
        studentGoodList=ArrayList(studentGoodLen)
        repeat(studentGoodLen){
            (studentGoodList as ArrayList).add(InteractBadBean.CREATOR.createFromParcel(parcel))
        }
    }

    /**
     * The incoming flags are not forwarded; every item is written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(teacherBadList.size)
        teacherBadList.forEach { it ->
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(teacherGoodList.size)
        teacherGoodList.forEach { it ->
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(studentBadList.size)
        studentBadList.forEach { it ->
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(studentGoodList.size)
        studentGoodList.forEach { it ->
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractAtrrResult> {
        override fun createFromParcel(parcel: Parcel): InteractAtrrResult {
            return InteractAtrrResult(parcel)
        }

        override fun newArray(size: Int): Array<InteractAtrrResult?> {
            return arrayOfNulls(size)
        }
    }
}
