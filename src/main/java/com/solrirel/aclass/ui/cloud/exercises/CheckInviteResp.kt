package com.solrirel.aclass.ui.cloud.exercises

/**
 *  校验班级邀请码 响应
 */
data class CheckInviteResp(
    var createdClassName: String?,
    var flag: Int,
    var className: String?,
    var iconPath: String?,
    var classNumber: Int
)
