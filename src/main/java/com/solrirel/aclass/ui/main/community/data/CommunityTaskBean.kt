/*
 * Represents one wish task with its owner's details and flattens it into a Parcel field by field.
 * writeToParcel and createFromParcel must keep the same order of four ints interleaved with six
 * strings. CommunityListResult writes beans back to back, so any mismatch here shifts every later
 * record in a list.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 这里是愿望者的数据
 * */
data class CommunityTaskBean(
    var wxUserId: Int,//愿望者用户id
    var phoneNumber: String,//愿望者的手机号
    var footPrint: String,//心愿的一些位置信息
    var taskContent: String,//愿望内容
    var avatarUrl: String,//用户的微信头像
    var nickName: String,//用户的昵称
    var receiveFlag: Int,//心愿的领取状态
    var taskPv: Int,//这个是心愿的访问量
    var createdDatetime: String,//反馈时间
    var taskId: Int//心愿id
) : Parcelable {
    /**
     * Fields go out in constructor order, so the parcel layout matches the argument list built in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        //心愿所属的用户id
        parcel.writeInt(wxUserId)

        //手机号
        parcel.writeString(phoneNumber)

        //足迹
        parcel.writeString(footPrint)
        //心愿内容
        parcel.writeString(taskContent)
        //头像
        parcel.writeString(avatarUrl)
        //昵称
        parcel.writeString(nickName)

        //认领状态
        parcel.writeInt(receiveFlag)

        //访问量
        parcel.writeInt(taskPv)
        //反馈时间
        parcel.writeString(createdDatetime)
        //心愿id
        parcel.writeInt(taskId)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommunityTaskBean> {
        override fun createFromParcel(parcel: Parcel): CommunityTaskBean {
            //所属的用户id
            val wxUserId = parcel.readInt()

            // readString may return null; the non-null assertions below then throw, so every
            // string field must have been written as non-null.
            val phoneNumber = parcel.readString()
            //足迹
            val footPrint = parcel.readString()
            //心愿内容
            val taskContent = parcel.readString()
            //头像
            val avatarUrl = parcel.readString()

            val nickName = parcel.readString()

            //认领状态
            val receiveFlag = parcel.readInt()
            //访问量
            val taskPv = parcel.readInt()
            //反馈时间
            val createdDatetime = parcel.readString()


            // taskId is read last, matching its final position in writeToParcel.
            val taskId = parcel.readInt()
            return CommunityTaskBean(
                wxUserId,
                phoneNumber!!,
                footPrint!!,
                taskContent!!,
                avatarUrl!!,
                nickName!!,
                receiveFlag,
                taskPv,
                createdDatetime!!,
                taskId
            )
        }

        /**
         * Returns slots that all start as null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<CommunityTaskBean?> {
            return arrayOfNulls(size)
        }
    }

}
