package com.solrirel.aclass.ui.cloud.exercises

/**
 * 校验班级邀请码 请求体
 */
data class CheckInviteReq(
    var data: String
)
