package com.solrirel.aclass.ui.cloud.file.data

//收费
data class RechargeListInfo(
        var orderId: Long,
        var status: String,
        var createTime: String,
        var totalAmount: Double,
        var finalAmount: Double,
        var mktprice: Double,
        var currency: String,
        var products: RechargeProduct?
)
