/*
 * Holds an edited homework submission as a Parcelable value; each attachment list and the
 * mentioned users default to an empty list, so callers may leave them out.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The parcel code is generated from the constructor properties only.
 */
@Parcelize
data class EditHomeworkReq(
    //作业结果id
    var homeworkResultId: Int,
    //作业id
    var homeworkId: Int,
    //标题
    var title: String,
    //文字描述
    var description: String,
    //上传图片
    var homeworkResultPhotos: List<String> = ArrayList(),
    //上传音频
    var homeworkResultAudios: List<String> = ArrayList(),
    //上传视频
    var homeworkResultVideos: List<String> = ArrayList(),
    //上传url
    var homeworkResultUrls: List<HomeworkUrlReq> = ArrayList(),
    //上传文件
    var homeworkResultFiles: List<String> = ArrayList(),
    //被@的人
    var classroomUsers: List<String> = ArrayList()
) : Parcelable
