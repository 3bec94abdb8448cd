/*
 * Parcels a class record together with its member list, handing each member to ClassMember's own
 * writer and CREATOR. The member count is written before the members so the reader knows how many
 * ClassMember records to consume before it reads className. Every later field depends on this
 * order matching on both sides.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClassDetailBean(var classId:Int,val classMembers:ArrayList<ClassMember>,val className:String,val classNumber:Int,val iconPath:String?="",val nickNameInClass:String?="",
                           val createdClassUserName:String?="",val introduction:String?=""): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classId)
        // Length prefix: with two members, the parcel holds the count 2 followed by two complete
        // ClassMember blocks.
        parcel.writeInt(classMembers.size)
        for (t in classMembers) {
            t.writeToParcel(parcel, 0)
        }
        parcel.writeString(className)
        parcel.writeInt(classNumber)
        parcel.writeString(iconPath)
        parcel.writeString(nickNameInClass)
        parcel.writeString(createdClassUserName)
        parcel.writeString(introduction)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassDetailBean> = object : Parcelable.Creator<ClassDetailBean> {

            override fun createFromParcel(`in`: Parcel): ClassDetailBean {
                val classId = `in`.readInt()
                val memberSize = `in`.readInt()
                val classMembers = ArrayList<ClassMember>(memberSize)
                // A count of zero leaves the list empty, and reading continues directly at
                // className.
                for (i in 0 until memberSize) {
                    classMembers.add(ClassMember.CREATOR.createFromParcel(`in`))
                }
                // className is non-nullable, so a null here throws; the four optional strings
                // after it may come back as null.
                val className = `in`.readString()!!
                val classNumber = `in`.readInt()
                val iconPath = `in`.readString()
                val nickNameInClass = `in`.readString()
                val createdClassUserName = `in`.readString()
                val introduction = `in`.readString()
                return ClassDetailBean(classId,classMembers,className,classNumber,iconPath,nickNameInClass,createdClassUserName,introduction)
            }

            override fun newArray(size: Int): Array<ClassDetailBean?> {
                return arrayOfNulls(size)
            }

        }
    }
}
