/*
 * Parcelable record of one student's answer; every field is nullable, so readers must handle
 * missing values.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StudentAnswer(
    var studentAnswer: String?,
    var correct: Boolean?,
    var studentName: String?
) : Parcelable
