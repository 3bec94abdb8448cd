/*
 * Bundles a question's answers with lesson, exam, question and token; answers starts as an empty
 * list.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class commitQuestionReq(
    var lessonId: Int,
    var examId:Int,var questionId: Int,
    var roomUserToken: String, var answers:MutableList<manswers> =ArrayList()
) : Parcelable{
}
