/*
 * Writes one homework link record, with its title and address, into a Parcel and rebuilds it from
 * one.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable


data class HomeworkUrlBean(var homeworkId:Int, var urlNumber:Int, var title:String, var url:String) : Parcelable{

    override fun describeContents() = 0

    /**
     * The order here, two ints then title and url, must match createFromParcel, because
     * HomeworkCommitBean writes and reads these records inline.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(homeworkId)
        writeInt(urlNumber)
        writeString(title)
        writeString(url)
    }

    class Creator : Parcelable.Creator<HomeworkUrlBean> {
        /**
         * Both !! hold because writeToParcel only writes the non-null title and url.
         */
        override fun createFromParcel(source: Parcel): HomeworkUrlBean = HomeworkUrlBean(
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!
        )

        override fun newArray(size: Int): Array<HomeworkUrlBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkUrlBean> = HomeworkUrlBean.Creator()
    }
}
