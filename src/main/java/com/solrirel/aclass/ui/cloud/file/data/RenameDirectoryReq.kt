package com.solrirel.aclass.ui.cloud.file.data

/**
 * 重命名目录
 */
data class RenameDirectoryReq(
    var directoryId: Int,
    var directoryName: String
)
