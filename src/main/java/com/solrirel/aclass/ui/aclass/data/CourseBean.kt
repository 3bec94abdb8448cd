package com.solrirel.aclass.ui.aclass.data

/**
 * A lesson of queryCoursesLessons; year, month and day place it on the calendar, beginTime is in
 * seconds.
 */
data class CourseBean(
    var lessonId: Int,
    var lessonName: String,
    var courseName: String,
    var teacherName: String,
    var classNumber: Int,
    var beginTime: Long,
    var lessonStateCode: String,
    var year: Int,
    var month: Int,
    var day: Int
)
