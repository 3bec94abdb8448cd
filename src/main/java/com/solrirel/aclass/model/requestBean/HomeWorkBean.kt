/*
 * A Parcelable summary of one homework assignment in a class, holding its submission window and
 * its counts of participants, submitters and pending reviews.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcelable code, so all ten constructor fields are written to the parcel
 * together.
 */
@Parcelize
data class HomeWorkBean(
    //作业id
    var homeworkId: Int,
    //班级id
    var classId: Int,
    //作业标题
    var title: String,
    //提交开始时间
    var beginTime: Int,
    //提交结束时间
    var endTime: Int,
    //老师昵称
    var teacherNickName: String,
    //参与作业人数
    var joinHomeworkTotal: Int,
    //已提交作业人数
    var joinHomeworkCommittedTotal: Int,
    //作业批改中人数
    var homeworkNotApprovedTotal: Int,
    //作业批改结果状态
    var homeworkStatusCode: Int
) : Parcelable
