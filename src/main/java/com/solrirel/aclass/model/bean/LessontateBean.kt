/*
 * Carries a server time together with an rtcToken and its expiry.
 */
package com.solrirel.aclass.model.bean

data class LessontateBean(
    var serverTime: Long,
    var rtcToken: String,
    var rtcTokenExpire: Long
)
