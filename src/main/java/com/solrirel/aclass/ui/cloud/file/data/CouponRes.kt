package com.solrirel.aclass.ui.cloud.file.data

//优惠券列表结果
data class CouponRes(
    var records: List<CouponBean>,
    var catalog: Catalog,

    )
