/*
 * Response envelope with mutable code, message and a beginLessonBean payload.
 */
package com.solrirel.aclass.model.bean

data class ReqbeginLessonBean(

    // 响应码
    var code: Int,
    // 提示信息
    var message: String,
    // 参数
    var data: beginLessonBean
)
