/*
 * Holds one created class's ID, name, number and type, and implements Parcelable by hand so it can
 * be put into an Intent or Bundle.
 */
package com.solrirel.aclass.ui.aclass.data

import android.os.Parcel
import android.os.Parcelable

data class CreatedClassListBean(
    val classId: Int,//班级ID
    val className: String,//班级名称
    val classNumber: Int,
    val classType: Int//班级类型

) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classId)
        parcel.writeString(className)
        parcel.writeInt(classNumber)
        parcel.writeInt(classType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreatedClassListBean> {
            // Reads the fields in the order writeToParcel writes them (Int, String, Int, Int), so
            // changing either side alone breaks decoding. A null name throws here.
            override fun createFromParcel(parcel: Parcel) = CreatedClassListBean(
                parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<CreatedClassListBean>(size)
        }
    }
}
