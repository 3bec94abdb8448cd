/*
 * Same lesson fields as ResAddLessonBean but with no classId; lessonTypeCode defaults to the
 * small-class type.
 */
package com.solrirel.aclass.model.requestBean

import com.solrirel.aclass.ui.aclass.LessonType

data class ResAddPublicLessonBean(
    var lessonName: String,
    var beginTime: Int,
    var studentQuantity: Int,
    var quantity: Int,
    var duration: Int,
    var lessonTypeCode: String = LessonType.SMALL_CLASS.type
)
