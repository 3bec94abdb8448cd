package com.solrirel.aclass.ui.cloud.file.data

//分页
data class RechargeListReq(
        var curPage: Int,
        var pageSize: Int
)
