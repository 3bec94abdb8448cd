/*
 * Carries only a lessonId, naming the lesson whose details are wanted.
 */
package com.solrirel.aclass.model.requestBean

data class ResCoursesLessonDetailBean(
    var lessonId: Int
)
