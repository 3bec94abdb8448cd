/*
 * Carries one homework review as a Parcelable value: class and result ids, state code, comment
 * text, grade and last-modified time.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReviewHomeWorkReq(
    var classId: Int,//班级id
    var homeworkResultId: Int, //作业结果id
    var homeworkResultStateCodeInt: Int, //作业批改状态
    var comments: String,//	评语
    var grades: Int,//	分数
    var updatedDatetime: Long //最后修改时间
) : Parcelable
