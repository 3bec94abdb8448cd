package com.solrirel.aclass.ui.cloud.file.data

//删除文件夹请求
data class DeleteDirectoryReq(var directoryId: Int)
