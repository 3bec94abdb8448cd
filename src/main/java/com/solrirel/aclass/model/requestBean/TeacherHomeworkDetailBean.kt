/*
 * Carries one homework's details (texts, photos, links, three student lists, times) and makes them
 * Parcelable so they can pass between Android components. writeToParcel flattens the fields into a
 * Parcel in a fixed sequence, and the CREATOR companion rebuilds an instance by reading that same
 * sequence back. Each nested list travels as its size followed by its elements, which are written
 * by the element's own writeToParcel and read by that element type's creator.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TeacherHomeworkDetailBean(
    var homeworkId: Int,
    var classId: Int,
    var title: String,
    var description: String,
    var homeworkPhotos: MutableList<HomeworkPhotoBean>,
    var homeworkUrls: MutableList<HomeworkUrlBean>,
    var committedStudents: MutableList<CommittedStudent>, //已提交
    var unCommittedStudents: MutableList<CommittedStudent>, //未提交
    var passedStudents: MutableList<CommittedStudent>, //通过
    var beginTime: Int,
    var endTime: Int,
    var teacherNickName: String
) : Parcelable{
    /**
     * The write order here is the wire format: createFromParcel reads fields in exactly this
     * order, so adding or moving a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(homeworkId)
        parcel.writeInt(classId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(homeworkPhotos.size)
        homeworkPhotos.forEach {
            // Elements are always written with flags 0, whatever flags this call received.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(homeworkUrls.size)
        homeworkUrls.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(committedStudents.size)
        committedStudents.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(unCommittedStudents.size)
        unCommittedStudents.forEach {
            it.writeToParcel(parcel, 0)
        }

        // The three student lists share the CommittedStudent type, so only their position in the
        // stream tells committed, uncommitted and passed apart.
        parcel.writeInt(passedStudents.size)
        passedStudents.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(beginTime)
        parcel.writeInt(endTime)
        parcel.writeString(teacherNickName)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<TeacherHomeworkDetailBean> {
        override fun createFromParcel(parcel: Parcel): TeacherHomeworkDetailBean {
            val homeworkId = parcel.readInt()
            val classId = parcel.readInt()
            // The !! throws a NullPointerException if the parcel holds a null string here.
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            // count is reused for every list: for example, a 2 read here makes the loop read two
            // photo beans, and the next readInt then gives the URL count.
            var count = parcel.readInt()
            // The count is the initial capacity, so a negative count makes ArrayList throw
            // IllegalArgumentException.
            val homeworkPhotos = ArrayList<HomeworkPhotoBean>(count)
            while (count != 0){
                val homeworkPhotoBean = HomeworkPhotoBean.CREATOR.createFromParcel(parcel)
                homeworkPhotos.add(homeworkPhotoBean)
                count --
            }
            count = parcel.readInt()
            val homeworkUrls = ArrayList<HomeworkUrlBean>(count)
            while (count != 0){
                val homeworkUrlBean = HomeworkUrlBean.CREATOR.createFromParcel(parcel)
                homeworkUrls.add(homeworkUrlBean)
                count--
            }

            count = parcel.readInt()
            val committedStudents = ArrayList<CommittedStudent>(count)
            while (count != 0){
                // The CommittedStudent creator is looked up through kotlinx.parcelize, while
                // photos and URLs use their CREATOR directly.
                val committedStudent = parcelableCreator<CommittedStudent>().createFromParcel(parcel)
                committedStudents.add(committedStudent)
                count--
            }

            count = parcel.readInt()
            val unCommittedStudents = ArrayList<CommittedStudent>(count)
            while (count != 0){
                val committedStudent = parcelableCreator<CommittedStudent>().createFromParcel(parcel)
                unCommittedStudents.add(committedStudent)
                count--
            }

            count = parcel.readInt()
            val passedStudents = ArrayList<CommittedStudent>(count)
            while (count != 0){
                val committedStudent = parcelableCreator<CommittedStudent>().createFromParcel(parcel)
                passedStudents.add(committedStudent)
                count--
            }

            val beginTime = parcel.readInt()
            val endTime = parcel.readInt()
            val teacherNickName = parcel.readString()!!



            return TeacherHomeworkDetailBean(
                homeworkId,
                classId,
                title,
                description,
                homeworkPhotos,
                homeworkUrls,
                committedStudents,
                unCommittedStudents,
                passedStudents,
                beginTime,
                endTime,
                teacherNickName
            )
        }

        /**
         * Returns an array of the given size holding only nulls.
         */
        override fun newArray(size: Int): Array<TeacherHomeworkDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
