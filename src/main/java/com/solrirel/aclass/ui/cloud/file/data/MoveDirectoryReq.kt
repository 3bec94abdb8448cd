package com.solrirel.aclass.ui.cloud.file.data

//移动文件夹传参：directoryId，destDirectoryId
data class MoveDirectoryReq(
        var directoryId: Int,
        var destDirectoryId: Int
)
