/*
 * Holds the scheduled and real start times, end time, identity, state, type and counts of a single
 * lesson, and moves it across Android Parcels. writeToParcel writes the eleven fields in
 * constructor order, and CREATOR reads them back in that same order, so any change to one side
 * must be mirrored on the other.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 最近一节课
 */
data class LatelyLesson(
    var beginTime: Long,
    var endTime: Long,
    var lessonId: Int,
    var lessonName: String,
    var lessonStateCode: String,
    var teacherName: String,
    var quantity: Int,
    var duration: Int,
    var realBeginTime: Long,
    var serverTime: Long,
    var lessonTypeCode: String
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object:Parcelable.Creator<LatelyLesson>{
            // Every string read is force-unwrapped, so a parcel holding null in any string slot
            // throws here instead of producing a lesson.
            override fun createFromParcel(parcel: Parcel) = LatelyLesson(
                parcel.readLong(),parcel.readLong(),parcel.readInt(),
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                parcel.readInt(),parcel.readInt(),parcel.readLong(),parcel.readLong(),parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<LatelyLesson>(size)
        }
    }


    override fun describeContents() = 0

    /**
     * Flags are ignored; the written sequence is long, long, int, three strings, two ints, two
     * longs, then one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(beginTime)
        parcel.writeLong(endTime)
        parcel.writeInt(lessonId)
        parcel.writeString(lessonName)
        parcel.writeString(lessonStateCode)
        parcel.writeString(teacherName)
        parcel.writeInt(quantity)
        parcel.writeInt(duration)
        parcel.writeLong(realBeginTime)
        parcel.writeLong(serverTime)
        parcel.writeString(lessonTypeCode)
    }
}
