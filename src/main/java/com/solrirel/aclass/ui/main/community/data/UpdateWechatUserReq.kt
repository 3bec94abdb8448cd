/*
 * Holds a role and a list of integer ids, and lets Android pass them in a Parcel: writeToParcel
 * writes them and CREATOR reads them back in the same order, so both must change together.
 */
package com.solrirel.aclass.ui.main.community.data

import android.os.Parcel
import android.os.Parcelable

data class UpdateWechatUserReq(
        var role:Int,
        var valueIdList:List<Int> = emptyList(),
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(role)
            // Length goes first so the reader knows how many ints follow; role 2 with ids [5, 7]
            // becomes 2, 2, 5, 7.
            dest.writeInt(valueIdList.size)
            for(subValue in valueIdList) {
                dest.writeInt(subValue)
            }
        }


        companion object CREATOR: Parcelable.Creator<UpdateWechatUserReq> {
            override fun createFromParcel(parcel: Parcel): UpdateWechatUserReq {
                val value = parcel.readInt()
                val size = parcel.readInt()
                val subList = ArrayList<Int>(size)
                for(i in 0 until size) {
                    subList.add(parcel.readInt())
                }
                return UpdateWechatUserReq(value,subList)
            }

            override fun newArray(size: Int): Array<UpdateWechatUserReq?> {
               return arrayOfNulls(size)
            }
        }
    }
