package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 删除测试卷中的题目
 */
@Parcelize
data class DeleteTestQuestionReq constructor(
    var questionId: Int = 0,
    var examId: Int = 0,
    var sortlist: MutableList<TestQuestionSort> = ArrayList()
) : Parcelable
