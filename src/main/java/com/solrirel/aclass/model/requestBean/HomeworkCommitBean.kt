/*
 * Packs one homework submission, with its photo and link lists, into an Android Parcel and
 * rebuilds it. writeToParcel writes the scalar fields, then each list as a count followed by its
 * items. Creator.createFromParcel reads them back in the same order and hands each item to the
 * photo or link creator. Any field added or reordered must change on both sides together, or every
 * later read is misaligned.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:作业提交入参
 */


data class HomeworkCommitBean(
        var homeworkResultId:Int,
        var homeworkId:Int,
        var approvedStatus:Int,
        var title:String,
        var description:String,
        var homeworkPhotos:MutableList<HomeworkPhotoBean>,
        var homeworkUrls:MutableList<HomeworkUrlBean>,
        var comments:String,
        var grades:Int,
        var updatedDatetime:Long
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Nested items are always written with flags 0. Example: two photos and one link write 2, then
     * both photos' fields, then 1 and the link's fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(homeworkResultId)
        writeInt(homeworkId)
        writeInt(approvedStatus)
        writeString(title)
        writeString(description)
        writeInt(homeworkPhotos.size)
        homeworkPhotos.forEach { it.writeToParcel(this,0) }
        writeInt(homeworkUrls.size)
        homeworkUrls.forEach { it.writeToParcel(this,0) }
        writeString(comments)
        writeInt(grades)
        writeLong(updatedDatetime)
    }

    class Creator : Parcelable.Creator<HomeworkCommitBean> {
        override fun createFromParcel(source: Parcel): HomeworkCommitBean {
            val homeworkResultId = source.readInt()
            val homeworkId = source.readInt()
            val approvedStatus = source.readInt()
            // The !! holds because writeToParcel only writes the non-null title and description.
            val title = source.readString()!!
            val description = source.readString()!!
            // list items are written without null markers, so they are read one by one
            var photoCount = source.readInt()
            val homeworkPhotos = ArrayList<HomeworkPhotoBean>(photoCount)
            while (photoCount != 0) {
                homeworkPhotos.add(HomeworkPhotoBean.CREATOR.createFromParcel(source))
                photoCount--
            }
            var urlCount = source.readInt()
            val homeworkUrls = ArrayList<HomeworkUrlBean>(urlCount)
            while (urlCount != 0) {
                homeworkUrls.add(HomeworkUrlBean.CREATOR.createFromParcel(source))
                urlCount--
            }
            val comments = source.readString()!!
            val grades = source.readInt()
            val updatedDatetime = source.readLong()
            return HomeworkCommitBean(homeworkResultId, homeworkId, approvedStatus, title, description,
                    homeworkPhotos, homeworkUrls, comments, grades, updatedDatetime)
        }

        override fun newArray(size: Int): Array<HomeworkCommitBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkCommitBean> = HomeworkCommitBean.Creator()
    }
}
