/*
 * Request holding a phone number with its country code, a verification code and a new password
 * entered twice.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class PhoneCountryRegisterUpdatePwdReq(
    var countryCode: String,        //+86
    var mobilePhone: String,        //手机号
    var verificationCode: String,   //输入的验证码
    var password: String,           //要修改的密码
    var retryPassword: String,      //再次输入的密码
)
