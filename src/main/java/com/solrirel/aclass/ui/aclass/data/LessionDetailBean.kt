/*
 * Holds one lesson's details and lets Android pass them between components by flattening them into
 * a Parcel and rebuilding them from it. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two must always change together.
 * The class members are stored as a count followed by each member's own parcel form.
 */
package com.solrirel.aclass.ui.aclass.data

import android.os.Parcel
import android.os.Parcelable
import com.solrirel.aclass.model.bean.ClassMember

data class LessionDetailBean(
    val classId: Int,
    val courseId: Int,
    val courseName: String,
    val lessonId: Int,
    val lessonName: String,
    val teacherName: String,
    val beginTime: String,
    val endTime: String,
    val duration: Int,
    val billNum: Int,
    val lessonStateCode: String,
    val quantity: Int,
    val studentQuantity: Int,
    val lessonTypeCode: String,
    val classMembers: List<ClassMember>
):Parcelable{
    /**
     * Any string read as null fails the !! check with a NullPointerException. Two same-typed
     * fields swapped on only one side would load wrong values without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        // member count followed by each member, as written by writeToParcel
        ArrayList<ClassMember>().apply {
            // A count of zero adds nothing, so an empty list comes back empty.
            repeat(parcel.readInt()) { add(ClassMember.CREATOR.createFromParcel(parcel)) }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classId)
        parcel.writeInt(courseId)
        parcel.writeString(courseName)
        parcel.writeInt(lessonId)
        parcel.writeString(lessonName)
        parcel.writeString(teacherName)
        parcel.writeString(beginTime)
        parcel.writeString(endTime)
        parcel.writeInt(duration)
        parcel.writeInt(billNum)
        parcel.writeString(lessonStateCode)
        parcel.writeInt(quantity)
        parcel.writeInt(studentQuantity)
        parcel.writeString(lessonTypeCode)
        // Writes the count first, e.g. 3 then three member records, so the reader knows how many
        // follow.
        parcel.writeInt(classMembers.size)

        for (item in classMembers) {
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which is the static field Android looks up to rebuild this
     * type.
     */
    companion object CREATOR : Parcelable.Creator<LessionDetailBean> {
        override fun createFromParcel(parcel: Parcel): LessionDetailBean {
            return LessionDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<LessionDetailBean?> {
            return arrayOfNulls(size)
        }
    }


}
