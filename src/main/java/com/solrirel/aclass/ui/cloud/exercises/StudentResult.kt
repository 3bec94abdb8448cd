/*
 * Parcelable result for one question; every field has a default, so it can be built with no
 * arguments.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Unlike the other types here, it is not a data class, so equality compares references and there
 * is no generated copy.
 */
@Parcelize
class StudentResult(
    var studentAnswer: String = "",
    var questionSort: Int = 0,
    var correctAnswerNum: String = ""
) : Parcelable
