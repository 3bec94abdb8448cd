package com.solrirel.aclass.ui.cloud.exercises

/**
 * 校验邮箱验证码 请求体
 */
data class CheckEmailVerificationCodeReq(
    var email: String,
    var verificationCode: String
)
