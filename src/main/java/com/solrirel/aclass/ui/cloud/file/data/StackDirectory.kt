package com.solrirel.aclass.ui.cloud.file.data

/**
 * 路径实体
 */
data class StackDirectory(
    var id: Int,
    var name: String
)
