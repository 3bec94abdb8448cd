/*
 * Writes a single homework photo record into a Parcel field by field and rebuilds it from one.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable


data class HomeworkPhotoBean(var homeworkId:Int,var photoNumber:Int,var photoPath:String) : Parcelable{

    override fun describeContents() = 0

    /**
     * Writes two ints and then the path. createFromParcel reads them in this exact order, and
     * HomeworkCommitBean relies on that order when it embeds photos in its own parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(homeworkId)
        writeInt(photoNumber)
        writeString(photoPath)
    }

    class Creator : Parcelable.Creator<HomeworkPhotoBean> {
        override fun createFromParcel(source: Parcel): HomeworkPhotoBean = HomeworkPhotoBean(
                source.readInt(),
                source.readInt(),
                source.readString()!!
        )

        override fun newArray(size: Int): Array<HomeworkPhotoBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkPhotoBean> = HomeworkPhotoBean.Creator()
    }
}
