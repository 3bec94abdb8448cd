/*
 * Groups a lesson id, question id and room user token together.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class beginLessonQuestionReq(var lessonId:Int,var questionId:Int,var roomUserToken:String)
