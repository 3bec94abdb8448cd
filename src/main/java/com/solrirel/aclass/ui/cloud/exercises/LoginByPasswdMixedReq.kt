/*
 * Mutable login request whose five string fields all have defaults, so callers can set any subset
 * by name.
 */
package com.solrirel.aclass.ui.cloud.exercises

data class LoginByPasswdMixedReq(
    var countryCode: String = "",
    var mobilePhone: String = "",
    var loginName: String = "",
    var email: String = "",
    var password: String = ""
)
