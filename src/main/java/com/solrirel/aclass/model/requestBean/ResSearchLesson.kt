package com.solrirel.aclass.model.requestBean

/**
 * searchLesson reply. isJoin is 0 when the user is not yet a member; beginTime is in seconds.
 */
data class ResSearchLesson(
    var classId: Int,
    var classNumber: Int,
    var className: String?,
    var classCreatedUserId: Int,
    var lessonName: String?,
    var teacherName: String?,
    var beginTime: Long,
    var isJoin: Int?
)
