/*
 * Holds the page values for a coupon list request; memcIsvalid defaults to true.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class CouponListReq(
    var curPage: Int,
    var pageSize: Int,
    var memcIsvalid: Boolean = true
)
