/*
 * Request carrying a role code, which defaults to "teacher", that is written to and rebuilt from
 * an Android Parcel as a single string.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcel
import android.os.Parcelable

data class QueryAllTestPaperReq(
    var roleCode: String = "teacher"//”teacher”
) : Parcelable {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(roleCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<QueryAllTestPaperReq> {
        override fun createFromParcel(
            parcel: Parcel
        ): QueryAllTestPaperReq {
            // Reads back the one string that writeToParcel wrote, so both sides must stay in the
            // same order.
            return QueryAllTestPaperReq(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<QueryAllTestPaperReq?> {
            return arrayOfNulls(size)
        }
    }
}
