/*
 * Request data holding a lesson question id, its Answerreq list and a room user token.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class submitLessonAnswerReq(
    var lessonQuestionId: Int,
    var answers: List<Answerreq>,
    var roomUserToken: String
)
