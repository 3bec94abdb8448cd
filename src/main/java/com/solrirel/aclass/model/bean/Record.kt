/*
 * Describes one class together with its latest lesson and parcels both as one flat stream. The
 * nested lesson is written inline between classNumber and roleCode, so the reader must consume it
 * at exactly that point.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Record(
    var classId:Int,
    var className: String,
    var iconPath: String,
    var classNickName: String,
    var classNumber: Int,
    var latelyLesson: LatelyLesson,
    var roleCode: String = ""
): Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Record>{
            override fun createFromParcel(parcel: Parcel) = Record(
                parcel.readInt(),parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,
                parcel.readInt(), LatelyLesson.CREATOR.createFromParcel(parcel),parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Record>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classId)
        parcel.writeString(className)
        parcel.writeString(iconPath)
        parcel.writeString(classNickName)
        parcel.writeInt(classNumber)
        latelyLesson.writeToParcel(parcel,0)
        parcel.writeString(roleCode)
    }
}
