/*
 * Exposes the account and payment endpoints of the shared Retrofit service as suspend calls, one
 * per request type. Each call unwraps its response with apiData() before returning it. Because
 * these are suspend functions, callers must run them in a coroutine, such as PayViewModel's launch
 * block.
 */
package com.solrirel.aclass.ui.account

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.file.data.AccountInfo
import com.solrirel.aclass.ui.cloud.file.data.AddOrderReq
import com.solrirel.aclass.ui.cloud.file.data.BillRes
import com.solrirel.aclass.ui.cloud.file.data.CouponListReq
import com.solrirel.aclass.ui.cloud.file.data.CouponRes
import com.solrirel.aclass.ui.cloud.file.data.GoodListReq
import com.solrirel.aclass.ui.cloud.file.data.GoodsRecords
import com.solrirel.aclass.ui.cloud.file.data.RechargeListReq
import com.solrirel.aclass.ui.cloud.file.data.addorderInfo

class PayRepository {

    suspend fun getGoodList(request: GoodListReq): GoodsRecords {
        val apiData =
            RetrofitClient.apiService.getGoodList(request).apiData()
        return apiData
    }

    /**
     * Returns the created order, which has the type PayActivity reads from its "good" intent
     * extra.
     */
    suspend fun addOrder(request: AddOrderReq): addorderInfo {
        val apiData =
            RetrofitClient.apiService.addOrder(request).apiData()
        return apiData
    }

    suspend fun getUserAccountBill(request: RechargeListReq): BillRes {
        val apiData =
            RetrofitClient.apiService.getUserAccountBill(request).apiData()
        return apiData
    }

    /**
     * Sends a GoodListReq to the user-account endpoint, so callers build that type for this query.
     */
    suspend fun getAccountInfo(json: GoodListReq): AccountInfo {
        val apiData =
            RetrofitClient.apiService.getUserAccount(json).apiData()
        return apiData
    }

    suspend fun getMemberCouponList(json: CouponListReq): CouponRes {
        val apiData =
            RetrofitClient.apiService.getMemberCouponList(json).apiData()
        return apiData
    }
}
