/*
 * Wraps a member with its class's name and id. It parcels the member's block first, then
 * className, then classId.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

//成员详细信息 多了class的信息
data class ClassMemberInfo(var classMember: ClassMember,val className:String,var classId:Int):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        classMember.writeToParcel(parcel,0)
        parcel.writeString(className)
        parcel.writeInt(classId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassMemberInfo> = object : Parcelable.Creator<ClassMemberInfo> {
            override fun createFromParcel(`in`: Parcel): ClassMemberInfo {
                // Reading the member block first leaves the parcel position at className; a null
                // className throws at the !!.
                return ClassMemberInfo(ClassMember.CREATOR.createFromParcel(`in`),`in`.readString()!!,`in`.readInt())
            }
            override fun newArray(size: Int): Array<ClassMemberInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
