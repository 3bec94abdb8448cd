/*
 * Pairs a lesson id with a room user token as mutable data.
 */
package com.solrirel.aclass.model.requestBean

data class RescanbeginLessonBean(var lessonId: Int,var roomUserToken: String)
