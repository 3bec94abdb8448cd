/*
 * Bundles an email, a verification code and a password typed twice.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class EmailRegisterUpdatePwdReq(
        var email:String,
        var verificationCode:String,
        var password:String,
        var retryPassword:String
)
