/*
 * Parcels an email sign-up request. writeToParcel emits the six string fields followed by the
 * inviting user's ID, and CREATOR reads six strings and one int back in the same sequence.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

/**
 * 邮箱注册请求
 */
data class EmailRegisterReq(
    var email: String,//邮箱
    var nickName: String,//用户名
    var gender: String,//性别
    var verificationCode: String,//邮箱验证码
    var registrationSourceCode: String,//注册来源码（渠道码）
    var inviteMobilePhone: String = "",//邀请的手机号
    var inviteUserId: Int = 0//邀请的用户ID
):Parcelable{

    override fun describeContents(): Int =0


    /**
     * Every field is written unconditionally, including the invite fields that take defaults when
     * not supplied, so the reader always finds the same fixed layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int)=with(dest) {
        writeString(email)
        writeString(nickName)
        writeString(gender)
        writeString(verificationCode)
        writeString(registrationSourceCode)
        writeString(inviteMobilePhone)
        writeInt(inviteUserId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmailRegisterReq> {
            // These positional reads work only because the constructor's parameter order matches
            // the write order. Each string is asserted non-null with !!, which throws if a null
            // had been stored.
            override fun createFromParcel(source: Parcel): EmailRegisterReq = EmailRegisterReq(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt()
            )
            override fun newArray(size: Int): Array<EmailRegisterReq?> = arrayOfNulls(size)
        }
    }



}
