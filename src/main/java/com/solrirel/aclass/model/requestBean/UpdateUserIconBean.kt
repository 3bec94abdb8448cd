package com.solrirel.aclass.model.requestBean

/**
 * 更新用户头像
 */
data class UpdateUserIconBean(
    var iconPath: String
)
