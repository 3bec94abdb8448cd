/*
 * Carries a post-lesson evaluation (lesson, commenting user, role, strengths, weaknesses) as a
 * Parcelable so it can pass between Android components. The Parcel constructor and writeToParcel
 * must handle the five strings in the same order.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * 课后评价
 */
data class SaveInteractReq(
    var lessonId: String, //课节ID
    var commentUserId: String, //用户ID
    var role: String, //角色
    var goodRemark: String, //优点
    var badRemark: String //缺点
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them; a null string in the parcel throws
     * at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lessonId)
        parcel.writeString(commentUserId)
        parcel.writeString(role)
        parcel.writeString(goodRemark)
        parcel.writeString(badRemark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when rebuilding instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SaveInteractReq> {
        override fun createFromParcel(parcel: Parcel): SaveInteractReq {
            return SaveInteractReq(parcel)
        }

        override fun newArray(size: Int): Array<SaveInteractReq?> {
            return arrayOfNulls(size)
        }
    }
}
