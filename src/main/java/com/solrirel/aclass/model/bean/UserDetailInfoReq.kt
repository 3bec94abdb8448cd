/*
 * Request body holding a mobile phone number and an email address.
 */
package com.solrirel.aclass.model.bean

data class UserDetailInfoReq(
    var mobilePhone: String? = "",
    var email: String? = "")
