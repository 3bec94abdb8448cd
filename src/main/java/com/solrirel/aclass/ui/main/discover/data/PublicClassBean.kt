/*
 * Holds one public class listing, with its charity activity details and teacher info, and flattens
 * it to and from an Android Parcel so it can pass between components. writeToParcel and CREATOR
 * handle the fields in one fixed order, so changing either one without the other breaks the round
 * trip.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class PublicClassBean(
    var charityTitle: String,             // 活动标题
    var registrationEndTime: String,      // 活动报名截止时间
    var charityIntroduction: String,      // 活动简介
    var beginDatetime: String,            // 班课开课时间
    var className: String,                // 班课名
    var classIconPath: String,            // 班课封面
    var classNumber: Int,                 // 班课号
    var classId: Int,                     // 班课id
    var teacherNickName: String,          // 老师昵称
    var classTeacherUserId: Int,          // 老师id
    var isRecommended: Boolean,           // 平台推荐
    var teacherIconPath: String,          // 班课老师头像
    var teacherSignature: String         // 老师签名
) : Parcelable {
    /**
     * Writes all thirteen fields in declaration order, and createFromParcel reads them back by
     * position, so any added or reordered field must change in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(charityTitle)
        writeString(registrationEndTime)
        writeString(charityIntroduction)
        writeString(beginDatetime)
        writeString(className)
        writeString(classIconPath)
        writeInt(classNumber)
        writeInt(classId)
        writeString(teacherNickName)
        writeInt(classTeacherUserId)
        // The Boolean is written as an Int, 1 for true and 0 for false, and the reader turns any
        // non-zero value back into true.
        writeInt(if (isRecommended) 1 else 0)
        writeString(teacherIconPath)
        writeString(teacherSignature)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PublicClassBean> {
        /**
         * Each string read is asserted non-null with !!, so a parcel holding a null string throws
         * a NullPointerException instead of building a bean.
         */
        override fun createFromParcel(parcel: Parcel) = PublicClassBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<PublicClassBean>(size)
    }
}
