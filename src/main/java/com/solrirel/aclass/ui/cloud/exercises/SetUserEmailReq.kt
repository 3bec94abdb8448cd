/*
 * Plain request that pairs an email with its verification code; it is not Parcelable.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class SetUserEmailReq(
    var email: String,
    var verificationCode: String
)
