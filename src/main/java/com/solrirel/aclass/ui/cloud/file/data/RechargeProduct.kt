/*
 * Mutable data holder for one recharge product: ids, name, price, amount, nums and typeId.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class RechargeProduct(
    var productId: Int,
    var goodsId: Int,
    var name: String,
    var price: Double,
    var amount: Double,
    var nums: Double,
    var typeId: Int
)
