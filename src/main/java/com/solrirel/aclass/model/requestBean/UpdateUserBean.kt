package com.solrirel.aclass.model.requestBean

/**
 *  更新用户信息
 */
data class UpdateUserBean(
    var nickName: String,
    var gender: String,
    var signature: String
)
