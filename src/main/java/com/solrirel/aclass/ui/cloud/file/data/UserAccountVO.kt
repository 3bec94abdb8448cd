/*
 * Immutable account values for one user: amounts, profit, state flag, and timestamps held as
 * strings.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class UserAccountVO(
    val accountAmount: Double,
    val accountId: Int,
    val accountProfit: Double,
    val accountState: Boolean,
    val createdTime: String,
    val realAmount: Double,
    val updatedTime: String,
    val userId: Int
)
