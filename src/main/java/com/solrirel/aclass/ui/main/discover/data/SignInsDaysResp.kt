package com.solrirel.aclass.ui.main.discover.data

/**
 * signed tells whether today is signed, total counts the signed days and signDate lists them.
 */
data class SignInsDaysResp(
    var signed: Boolean,
    var total: Int,
    var signDate: List<SignInsDays> = listOf()
)
