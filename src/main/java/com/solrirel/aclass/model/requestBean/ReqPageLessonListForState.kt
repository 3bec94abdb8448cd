package com.solrirel.aclass.model.requestBean

/**
 * Paged lesson list request filtered by state; current picks the page, size its length.
 */
data class ReqPageLessonListForState(
     var current: Int, //当前要查询的 第几页
    var size: Int,//每页显示多少条
    var lessonStateCode: Int //查询状态码
)
