package com.solrirel.aclass.ui.cloud.file.data

//移动文件传参 ：fileId，directoryId，destDirectoryId
data class MoveDirectoryFileReq(
        var fileId: Int,
        var directoryId: Int,
        var destDirectoryId: Int
)
