/*
 * Holds one gift's amounts, account and user ids, and begin and end times.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class GiftBean(
    val accountId: Int,
    val beginTime: String,
    val endTime: String,
    val giftAmount: Double,
    val giftId: Int,
    val giftServiceAmount: Double,
    val userId: Int
)
