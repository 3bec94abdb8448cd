/*
 * Forwards each request object to a matching call on RetrofitClient.apiService and returns
 * whatever apiData() yields from the response. The calls cover identification, upgrade info,
 * account info, feedback and device mapping. Every method is a suspend function, so callers must
 * run it from a coroutine.
 */
package com.solrirel.aclass.ui.main

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.VersionBean
import com.solrirel.aclass.model.requestBean.DeviceMappingReq
import com.solrirel.aclass.model.requestBean.ResIdentificationBean
import com.solrirel.aclass.model.requestBean.ResVersionBean
import com.solrirel.aclass.ui.cloud.file.data.AccountInfo
import com.solrirel.aclass.ui.cloud.file.data.FeedbackReq
import com.solrirel.aclass.ui.cloud.file.data.GoodListReq

class ComRepository {

    /**
     * identification, feedback and deviceMapping all return an Int from apiData() rather than a
     * bean.
     */
    suspend fun identification(json: ResIdentificationBean): Int {
        return RetrofitClient.apiService.identification(json).apiData()
    }

    suspend fun getUpgradeInfo(json: ResVersionBean): VersionBean {
        return RetrofitClient.apiService.getUpgradeInfo(json).apiData()
    }

    /**
     * getAccountInfo takes a GoodListReq and calls getUserAccount on the service.
     */
    suspend fun getAccountInfo(json: GoodListReq): AccountInfo {
        return RetrofitClient.apiService.getUserAccount(json).apiData()
    }


    suspend fun feedback(json: FeedbackReq): Int {
        return RetrofitClient.apiService.feedback(json).apiData()
    }

    suspend fun deviceMapping(req: DeviceMappingReq): Int {
        return RetrofitClient.apiService.deviceMapping(req).apiData()
    }
}
