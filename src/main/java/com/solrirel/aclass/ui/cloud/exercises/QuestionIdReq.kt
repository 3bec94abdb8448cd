/*
 * Request body that names one question by its numeric id.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class QuestionIdReq(var questionId: Int)
