/*
 * Carries one student's homework result, including its photo and link lists, between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order and puts each
 * list's size before that list. createFromParcel must read in exactly that order, or every later
 * field shifts.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class HomeworkUserDetailBean(
    var homeworkResultId: Int,
    var homeworkId: Int,
    var title: String,
    var description: String,
    var approvedStatus: Int,
    var homeworkPhotos: MutableList<HomeworkPhotoBean> = mutableListOf(),//作业照片相关
    var homeworkUrls: MutableList<HomeworkUrlBean> = mutableListOf(),//作业链接相关
    var comments: String,
    var grades: Int,
    var updatedDatetime: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(homeworkResultId)
        parcel.writeInt(homeworkId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(approvedStatus)
        // The count goes first so the reader knows how many photo records follow; each photo then
        // writes its own fields inline, with flags 0.
        parcel.writeInt(homeworkPhotos.size)
        for (homeworkPhoto in homeworkPhotos) {
            homeworkPhoto.writeToParcel(parcel, 0)
        }
        parcel.writeInt(homeworkUrls.size)
        for (homeworkUrl in homeworkUrls) {
            homeworkUrl.writeToParcel(parcel, 0)
        }
        // These fields come after both lists, so a reader must consume every photo and link record
        // before it reaches comments.
        parcel.writeString(comments)
        parcel.writeInt(grades)
        parcel.writeLong(updatedDatetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeworkUserDetailBean> {
        override fun createFromParcel(parcel: Parcel): HomeworkUserDetailBean {
            return HomeworkUserDetailBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                mutableListOf<HomeworkPhotoBean>().apply {
                    // The range end is read only once, so a stored count of 2 reads exactly two
                    // photo records, and a count of 0 reads none.
                    for (i in 0 until parcel.readInt()) {
                        add(HomeworkPhotoBean.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<HomeworkUrlBean>().apply {
                    for (i in 0 until parcel.readInt()) {
                        add(HomeworkUrlBean.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<HomeworkUserDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
