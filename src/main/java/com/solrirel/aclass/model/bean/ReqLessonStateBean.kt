/*
 * Response envelope pairing a code and message with a LessontateBean payload, all reassignable.
 */
package com.solrirel.aclass.model.bean

data class ReqLessonStateBean(

    // 响应码
    var code: Int,
    // 提示信息
    var message: String,
    // 参数
    var data: LessontateBean
)
