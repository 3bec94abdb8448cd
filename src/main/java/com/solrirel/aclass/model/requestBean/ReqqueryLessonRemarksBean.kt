/*
 * Holds the single lesson id sent as request data when querying lesson remarks.
 */
package com.solrirel.aclass.model.requestBean

data class ReqqueryLessonRemarksBean(
    var lessonId: Int //当前要评价的课堂
)
