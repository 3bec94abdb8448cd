/*
 * Nullable lesson record that parcels by writing each field with writeValue and reading the values
 * back by position in CREATOR. The list order in writeToParcel and the constructor parameter order
 * must match exactly. Adding, removing or moving a field on one side only shifts every later value
 * into the wrong slot, and the unchecked casts would then fail or mislabel data.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

/**
 * A lesson row of getPageLessonListForState. Every field may be absent, so Record2() is an empty
 * slot; beginTime and endTime are in seconds.
 */
data class Record2(
    var classId: Int? = null,
    var classNumber: Int? = null,
    var className: String? = null,
    var classNickName: String? = null,
    var classType: Int? = null,
    var classCreatedUserId: Int? = null,
    var roleCode: String? = null,
    var courseId: Int? = null,
    var lessonId: Int? = null,
    var lessonName: String? = null,
    var teacherName: String? = null,
    var beginTime: Long? = null,
    var endTime: Long? = null,
    var duration: Int? = null,
    var lessonStateCode: String? = null,
    var lessonType: Int? = null,
    var lessonTypeCode: String? = null,
    var quantity: Int? = null,
    var studentQuantity: Int? = null
) : Parcelable {

    /**
     * The record holds no file descriptors.
     */
    override fun describeContents() = 0

    // writeValue keeps nulls; CREATOR reads the values back in this order.
    override fun writeToParcel(dest: Parcel, flags: Int) = listOf(
        classId, classNumber, className, classNickName, classType, classCreatedUserId, roleCode,
        courseId, lessonId, lessonName, teacherName, beginTime, endTime, duration,
        lessonStateCode, lessonType, lessonTypeCode, quantity, studentQuantity
    ).forEach(dest::writeValue)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Record2> {
            override fun createFromParcel(source: Parcel): Record2 {
                @Suppress("UNCHECKED_CAST")
                fun <T> next() = source.readValue(Record2::class.java.classLoader) as T
                // Nineteen reads, one per field, in declaration order, matching the nineteen
                // values written.
                return Record2(next(), next(), next(), next(), next(), next(), next(), next(), next(), next(),
                    next(), next(), next(), next(), next(), next(), next(), next(), next())
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int) = arrayOfNulls<Record2>(size)
        }
    }
}
