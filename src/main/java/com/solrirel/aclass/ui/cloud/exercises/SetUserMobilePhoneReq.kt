/*
 * Plain request that pairs a mobile number with its verification code; it is not Parcelable.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class SetUserMobilePhoneReq(
    var mobilePhone: String,
    var verificationCode: String
)
