package com.solrirel.aclass.ui.cloud.exercises

/**
 * 验证短信验证码请求体
 */
data class CheckVerificationCodeReq(
    var countryCode: String,
    var mobilePhone: String,
    var verificationCode: String
)
