package com.solrirel.aclass.ui.main.discover.data

/**
 * Chalk rewards for the 1st to 7th sign-in day: field is day 1, field1 day 2, ... field6 day 7.
 */
data class SignInSettingResp(
    var field: String,
    var field1: String,
    var field2: String,
    var field3: String,
    var field4: String,
    var field5: String,
    var field6: String
)
