/*
 * Holds one test question with its score, order, type, optional student result and answer list;
 * @Parcelize generates the Parcel code.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TestQuestionBean(var questionId:Int=0,var scores:Int=0,var sort:Int=0,
                            var title:String="",var question:String="",var typeId:Int=0,var studentResult: StudentResult?,var answers:MutableList<TestQuestionAnswerBean> =ArrayList()):Parcelable
