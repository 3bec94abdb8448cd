/*
 * Mutable value holding a product id and an optional memcCode, null by default.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class AddOrderReq(var productId: Int,
                       var memcCode: String ?= null
                    )
