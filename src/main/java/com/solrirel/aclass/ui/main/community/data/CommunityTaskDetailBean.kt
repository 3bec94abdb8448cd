/*
 * Packs one community task's details into an Android Parcel and rebuilds it from one.
 * writeToParcel writes eight fields in a fixed order, then a 0/1 marker with the optional received
 * count. createFromParcel reads them back in exactly the same order, so any change of field order
 * must be made on both sides. String fields are non-nullable, so every string read back is forced
 * non-null.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 社区任务详情Bean
 */
data class CommunityTaskDetailBean(
    var phoneNumber:String,
    var avatarUrl:String,
    var footPrint:String,
    var taskContent:String,
    var nickName:String,
    var taskId:Int,
    var createdDatetime:String,
    var receiveFlag: Int,
    var receivedTaskNumber:Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel format: phone, avatar, footprint, content, nickname, taskId,
     * createdDatetime, receiveFlag, then the optional count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(avatarUrl)
        parcel.writeString(footPrint)
        parcel.writeString(taskContent)
        parcel.writeString(nickName)
        parcel.writeInt(taskId)
        parcel.writeString(createdDatetime)
        parcel.writeInt(receiveFlag)
        // presence marker, followed by the value only when present
        val receivedTaskNumber = this.receivedTaskNumber
        if(receivedTaskNumber!=null){
            parcel.writeInt(1)
            parcel.writeInt(receivedTaskNumber)
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CommunityTaskDetailBean> {
        override fun createFromParcel(parcel: Parcel): CommunityTaskDetailBean {
            val phoneNumber = parcel.readString()
            val avatarUrl = parcel.readString()
            val footPrint = parcel.readString()
            val taskContent = parcel.readString()
            val nickName = parcel.readString()
            val taskId = parcel.readInt()
            val createdDatetime = parcel.readString()
            val receiveFlag = parcel.readInt()
            // A marker of 0 means null and consumes nothing more; any other value reads one more
            // int, e.g. written 1 then 7 gives 7.
            val i = parcel.readInt()
            val receivedTaskNumber = if(i==0){
                null
            }else{
                parcel.readInt()
            }
            // Each !! throws NullPointerException if the parcel yielded a null string for that
            // field.
            return CommunityTaskDetailBean(
                phoneNumber!!,
                avatarUrl!!,
                footPrint!!,
                taskContent!!,
                nickName!!,
                taskId,
                createdDatetime!!,
                receiveFlag,
                receivedTaskNumber
            )
        }

        override fun newArray(size: Int): Array<CommunityTaskDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
