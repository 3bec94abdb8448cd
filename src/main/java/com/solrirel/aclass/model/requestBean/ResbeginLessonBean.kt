/*
 * Groups a lesson id, a uid and a channel name into one mutable data object.
 */
package com.solrirel.aclass.model.requestBean

data class ResbeginLessonBean(var lessonId: Int,
                              var uid: Int,
                              var channelName: String)
