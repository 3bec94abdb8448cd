/*
 * Groups a lesson id, exam id and room user token together.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class beginLessonTestQuestionReq(var lessonId:Int,var examId:Int,var roomUserToken:String){}
