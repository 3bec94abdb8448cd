/*
 * Pairs a lesson question id with a room user token string.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class EndLessonQuestionReq(
        var lessonQuestionId:Int,
        var roomUserToken:String,
)
