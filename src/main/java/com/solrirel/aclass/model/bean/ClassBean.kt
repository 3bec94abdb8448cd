/*
 * Carries three strings through an Android Parcel, written and read back in the order teacher,
 * className, time.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClassBean(val teacher:String,val className:String,val time:String): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teacher)
        parcel.writeString(className)
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassBean> = object : Parcelable.Creator<ClassBean> {
            override fun createFromParcel(`in`: Parcel): ClassBean {
                // Each !! asserts the string is non-null, so a parcel holding a null string at any
                // of these positions throws a NullPointerException while rebuilding.
                return ClassBean(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<ClassBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
