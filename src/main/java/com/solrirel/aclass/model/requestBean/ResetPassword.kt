/*
 * Groups the four values of a password reset as read-only fields, with no check that the two
 * passwords match.
 */
package com.solrirel.aclass.model.requestBean

data class ResetPassword(val mobilePhone: String, //手机号
                         val verificationCode: String, //验证码
                         val password: String, //密码
                         val retryPassword: String //重复密码
) {
}
