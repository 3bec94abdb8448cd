/*
 * Wraps the shared RetrofitClient.apiService for the course features: each suspend method sends
 * its request object to the matching endpoint and returns the payload that apiData() pulls out of
 * the response. The class holds no state of its own, so callers must run these methods from a
 * coroutine.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseTypeBean
import com.solrirel.aclass.ui.main.discover.data.MyGoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthBean
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthReq

class GoodCourseRepository {

    /**
     * Sends an empty JsonObject as the body, so the type list is requested with no filter.
     */
    suspend fun getAllVodTypeList(): List<GoodCourseTypeBean> {
        return RetrofitClient.apiService.getAllVodTypeList(JsonObject()).apiData()
    }

    suspend fun getVodListByType(request: GoodCourseListReq): GoodCourseListResult {
        return RetrofitClient.apiService.getVodListByType(request).apiData()
    }

    suspend fun getVodDetails(request: GoodCourseDetailReq): GoodCourseDetailResult {
        return RetrofitClient.apiService.getVodDetails(request).apiData()
    }

    suspend fun getVideoPlayAuth(request: VideoPlayAuthReq): VideoPlayAuthBean {
        return RetrofitClient.apiService.getVideoPlayAuth(request).apiData()
    }

    /**
     * Takes the same request type as getVodDetails and returns the Int payload unchanged, without
     * checking it here.
     */
    suspend fun addVodUser(request: GoodCourseDetailReq): Int {
        return RetrofitClient.apiService.addVodUser(request).apiData()
    }

    suspend fun removeVodUser(request: GoodCourseDetailReq): Int {
        return RetrofitClient.apiService.removeVodUser(request).apiData()
    }

    /**
     * Returns the same result type as getVodListByType, so callers can handle both lists the same
     * way.
     */
    suspend fun getMyVodList(request: MyGoodCourseListReq): GoodCourseListResult {
        return RetrofitClient.apiService.getMyVodList(request).apiData()
    }
}
