/*
 * Bundles a homework's class id, title, description, time window and attachment lists into one
 * Parcelable request object that Android components can pass between each other.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Times default to 0 and lists to empty, so callers need only supply class, title and description.
 */
@Parcelize
data class ResAddHomeworkBean(
    var classId:Int,
    var title:String,
    var description:String,
    var beginTime:Long=0,
    var endTime:Long=0,
    var homeworkPhotos:List<String> = ArrayList(),//作业上传的图片
    var homeworkAudios:List<String> = ArrayList(),//作业上传的语音
    var homeworkVideos:List<String> = ArrayList(),//作业上传的视频
    var homeworkUrls:List<HomeworkUrlReq> = ArrayList(),//作业上传的链接
    var homeworkFiles:List<String> = ArrayList(), //作业传直接的文件
    var classroomUsers:List<String> = ArrayList() //参加作业的学生id
): Parcelable
