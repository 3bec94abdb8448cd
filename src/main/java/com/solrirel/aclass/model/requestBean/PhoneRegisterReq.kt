/*
 * Holds five required string values with no defaults, so every caller must supply each one.
 */
package com.solrirel.aclass.model.requestBean

data class PhoneRegisterReq(
        val mobilePhone: String,
        val verificationCode: String,
        val password: String,
        val registrationSourceCode: String,
        val inviteMobilePhone: String
)
