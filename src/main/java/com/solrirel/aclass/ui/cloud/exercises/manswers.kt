/*
 * Parcelable holder of a correctness flag and an answer number. It writes the flag as 1 or 0
 * followed by the string, and CREATOR reads them back in that same order. createFromParcel
 * requires a non-null string and throws if it reads null.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

class manswers(
    var isCorrect: Boolean=false,
    var answerNum: String,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The read order in createFromParcel must match this write order, or the fields come back
        // swapped or corrupted.
        parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeString(answerNum)
    }
    // 实现 Parcelable.Creator<manswers>
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<manswers> = object : Parcelable.Creator<manswers> {
            override fun createFromParcel(parcel: Parcel): manswers {
                return manswers(parcel.readInt() != 0, parcel.readString()!!) // 反序列化
            }
            override fun newArray(size: Int): Array<manswers?> {
                return arrayOfNulls(size)
            }
        }
    }


}
