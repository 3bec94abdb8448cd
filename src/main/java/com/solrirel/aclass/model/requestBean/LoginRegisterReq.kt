/*
 * Holds four string values; areaCode has a default, so callers may omit it.
 */
package com.solrirel.aclass.model.requestBean

data class LoginRegisterReq(
        val areaCode: String = "",
        val mobilePhone: String,
        val verificationCode: String,
        val registrationSourceCode: String
)
