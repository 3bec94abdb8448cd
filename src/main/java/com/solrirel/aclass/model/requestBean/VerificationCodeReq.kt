package com.solrirel.aclass.model.requestBean

/**
 * 获取验证码Api 参数
 */
data class VerificationCodeReq(val mobilePhone: String)
