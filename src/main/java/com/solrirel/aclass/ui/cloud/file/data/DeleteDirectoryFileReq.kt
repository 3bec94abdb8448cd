package com.solrirel.aclass.ui.cloud.file.data

//删除文件请求
data class DeleteDirectoryFileReq(var fileId: Int)
