/*
 * Pairs a classId with the nickname to set for that class.
 */
package com.solrirel.aclass.model.requestBean

data class ResClassNickNameBean(
    var classId: Int,
    var nickName: String
)
