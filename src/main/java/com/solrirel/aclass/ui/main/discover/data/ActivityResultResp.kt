/*
 * Carries two lists of ActivityResp across a Parcel by writing each list as a length prefix
 * followed by its elements, so that createFromParcel can rebuild both lists in the same order.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class ActivityResultResp(
    var param1: List<ActivityResp> = emptyList(),
    var param2: List<ActivityResp> = emptyList()
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<ActivityResultResp>{
        override fun createFromParcel(parcel: Parcel): ActivityResultResp {
            // The reads must mirror writeToParcel: the first list's count and elements, then the
            // second's. For example, two items in param1 and none in param2 read back as 2, two
            // elements, then 0.
            return ActivityResultResp(
                arrayListOf<ActivityResp>().apply {
                    repeat(parcel.readInt()){
                        add(ActivityResp.createFromParcel(parcel))
                    }
                },
                arrayListOf<ActivityResp>().apply {
                    repeat(parcel.readInt()){
                        add(ActivityResp.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ActivityResultResp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(param1.size)
        param1.forEach {
            // Each element is written with flags 0, whatever flags the caller passed.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(param2.size)
        param2.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
