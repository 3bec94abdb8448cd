/*
 * Pairs a mobile phone number with its verification code for login.
 */
package com.solrirel.aclass.model.requestBean

data class LoginBean(
    val mobilePhone: String,
    val verificationCode: String
)
