/*
 * Groups exam id, lesson id and room user token, examId first.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class endTestQuestionReq(var examId:Int,var lessonId:Int,var roomUserToken:String) {
}
