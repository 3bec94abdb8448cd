package com.solrirel.aclass.classroom.config

/*
 * 配置
 * */

data class ConfigData(
    val rtmToken: String,
    val appId: String,
    val userUuid: String
)
