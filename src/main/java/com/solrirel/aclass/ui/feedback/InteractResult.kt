/*
 * Describes one user's interaction outcome: role, good and bad remarks, good and bad scores, name,
 * avatar path and id. It moves through a Parcel as a flat sequence of five strings and three ints.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Parcel
import android.os.Parcelable

data class InteractResult(
        var role:String,
        var goodRemark:String,   // 好评描述
        var badRemark:String,    // 差评描述
        var badScores:Int,     // 扣分
        var userName:String,  // 用户名
        var iconPath:String,  // 用户头像
        var goodScores:Int, //加分
        var userId:Int      // 用户ID
):Parcelable {
    /**
     * Arguments are read strictly in write order, so badScores comes fourth and goodScores
     * seventh; any null string throws through !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
    ) {
    }

    /**
     * This interleaved order of strings and ints is the exact layout the Parcel constructor
     * expects to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(role)
        dest.writeString(goodRemark)
        dest.writeString(badRemark)
        dest.writeInt(badScores)
        dest.writeString(userName)
        dest.writeString(iconPath)
        dest.writeInt(goodScores)
        dest.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractResult> {
        override fun createFromParcel(parcel: Parcel): InteractResult {
            return InteractResult(parcel)
        }

        override fun newArray(size: Int): Array<InteractResult?> {
            return arrayOfNulls(size)
        }
    }
}
