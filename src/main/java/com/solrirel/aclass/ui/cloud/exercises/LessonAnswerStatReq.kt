/*
 * Mutable single-field request carrying a lesson question id.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class LessonAnswerStatReq(var lessonQuestionId: Int)
