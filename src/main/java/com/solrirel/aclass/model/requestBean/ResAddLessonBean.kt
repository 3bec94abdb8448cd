/*
 * Holds the fields needed to add a lesson to a class; lessonTypeCode defaults to the small-class
 * type when omitted.
 */
package com.solrirel.aclass.model.requestBean

import com.solrirel.aclass.ui.aclass.LessonType

data class ResAddLessonBean(
    var classId: Int,
    var lessonName: String,
    var beginTime: Int,//开课时间
    var duration: Int,// 课时长
    var quantity: Int,//课时数量
    var studentQuantity: Int,//学员数量
    var lessonTypeCode: String = LessonType.SMALL_CLASS.type
)
