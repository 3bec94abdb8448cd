/*
 * Carries a class id, a lesson id, a lesson name, a begin time, a duration and two quantities as
 * mutable fields, plus a lesson type code that has a default.
 */
package com.solrirel.aclass.model.requestBean

import com.solrirel.aclass.ui.aclass.LessonType

data class ResUpdateLessonBean(var classId : Int,
                               var lessonId: Int,
                               var lessonName: String,
                               var beginTime: Int,
                               var duration: Int,
                               var quantity: Int,
                               var studentQuantity: Int,
                               var lessonTypeCode: String = LessonType.SMALL_CLASS.type)
