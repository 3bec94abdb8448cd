package com.solrirel.aclass.ui.cloud.file.data

/**
 * 获取AccessKey
 */
data class StsTokenBean(
    var expiration: String,
    var accessKeyId: String,
    var accessKeySecret: String,
    var securityToken: String,
    var requestId: String
)
