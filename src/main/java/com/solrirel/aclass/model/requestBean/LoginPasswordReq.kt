/*
 * Pairs a mobile phone number with a password for login.
 */
package com.solrirel.aclass.model.requestBean

data class LoginPasswordReq(
    val mobilePhone: String,
    val password: String
)
