/*
 * Holds a student's view of one homework (ids, text, attached photos and links, time window,
 * teacher name and the student's own submission) and converts it to and from an Android Parcel.
 * writeToParcel writes the fields in a fixed order, putting each list's size before its items.
 * createFromParcel reads them back in that same order, handing the photos, links and submission to
 * their own creators.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class StudentHomeworkDetailBean(
    var homeworkId: Int,
    var classId: Int,
    var title: String,
    var description: String,
    var homeworkPhotos: List<HomeworkPhotoBean>,
    var homeworkUrls: List<HomeworkUrlBean>,
    var beginTime: Int,
    var endTime: Int,
    var teacherNickName: String,
    var myHomework: HomeworkCommitBean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StudentHomeworkDetailBean> {
        override fun createFromParcel(parcel: Parcel): StudentHomeworkDetailBean {
            val homeworkId = parcel.readInt()
            val classId = parcel.readInt()
            // readString() returns a nullable value, so !! throws if a null string reaches this
            // point; the non-null String fields written below never produce one.
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            // The count comes first so the loop knows how many records to read; a count of 2
            // consumes exactly two photo records before the link count is read.
            val photoCount = parcel.readInt()
            val homeworkPhotos = ArrayList<HomeworkPhotoBean>(photoCount)
            repeat(photoCount) { homeworkPhotos.add(HomeworkPhotoBean.CREATOR.createFromParcel(parcel)) }
            
            val urlCount = parcel.readInt()
            val homeworkUrls = ArrayList<HomeworkUrlBean>(urlCount)
            repeat(urlCount) { homeworkUrls.add(HomeworkUrlBean.CREATOR.createFromParcel(parcel)) }
            
            val beginTime = parcel.readInt()
            val endTime = parcel.readInt()
            val teacherNickName = parcel.readString()!!
            // The submission is read last because writeToParcel writes it last.
            val myHomework = HomeworkCommitBean.CREATOR.createFromParcel(parcel)
            return StudentHomeworkDetailBean(homeworkId, classId, title, description, homeworkPhotos, homeworkUrls, beginTime, endTime, teacherNickName, myHomework)
        }

        override fun newArray(size: Int): Array<StudentHomeworkDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(homeworkId)
        parcel.writeInt(classId)
        parcel.writeString(title)
        parcel.writeString(description)
        // The parcel holds no field tags, so any change to this write order must also be made in
        // createFromParcel.
        parcel.writeInt(homeworkPhotos.size)
        homeworkPhotos.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(homeworkUrls.size)
        homeworkUrls.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(beginTime)
        parcel.writeInt(endTime)
        parcel.writeString(teacherNickName)
        myHomework.writeToParcel(parcel, 0)
    }
}
