/*
 * Picks one of four order-list endpoints on RetrofitClient.apiService from a numeric type code and
 * unwraps the reply with apiData().
 */
package com.solrirel.aclass.ui.account.viewmodel

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.file.data.RechargeListReq
import com.solrirel.aclass.ui.cloud.file.data.RechargeListResult

class RechargeRepository {
    suspend fun getOrderList(type: Int, request: RechargeListReq): RechargeListResult =
        with(RetrofitClient.apiService) {
            // Code 1 gets active orders, 2 finished and 3 cancelled; 0 and any other value,
            // negatives included, get all orders.
            when (type) {
                /**
                 *type 为 0 或其它值时，查询全部
                 */
                1 -> getActiveOrderList(request).apiData()
                2 -> getFinishOrderList(request).apiData()
                3 -> getCancelOrderList(request).apiData()
                else -> getAllOrderList(request).apiData()
            }
        }
}
