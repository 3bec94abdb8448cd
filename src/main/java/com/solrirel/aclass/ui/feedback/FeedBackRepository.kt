/*
 * Wraps the remote calls for lesson emoji remarks and interaction tests as suspend functions, so
 * callers must run them inside a coroutine. Each one forwards its request to
 * RetrofitClient.apiService and returns what apiData() yields from the reply.
 */
package com.solrirel.aclass.ui.feedback

import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ReqqueryLessonRemarksBean
import com.solrirel.aclass.model.requestBean.ResqueryLessonRemarksBean

class FeedBackRepository {

    /**
     * 查询课时面板表情评论数据
     */
    suspend fun queryLessonRemarks(request: ReqqueryLessonRemarksBean): ResqueryLessonRemarksBean {
        return RetrofitClient.apiService.queryLessonRemarks(request).apiData()
    }

    /**
     * 添加课时面板表情评论
     */
    suspend fun addLessonRemark(request: ResqueryLessonRemarksBean): Int {
        return RetrofitClient.apiService.addLessonRemark(request).apiData()
    }

    /**
     * 获取互动属性
     */
    suspend fun queryInteractAtrr(): InteractAtrrResult? {
        // No input is taken, so an empty JSON object is sent as the request argument, and a null
        // result is passed through.
        return RetrofitClient.apiService.queryInteractAtrr(JsonObject()).apiData()
    }

    /**
     * 获取课时互动测试结果
     */
    suspend fun getInteractResult(request: InteractResultReq): List<InteractResult>? {
        return RetrofitClient.apiService.getInteractResult(request).apiData()
    }

    /**
     * 保存互动测试
     */
    suspend fun saveInteract(request: SaveInteractReq): Int {
        // FeedBackViewModel.saveInteract treats a returned 0 as success.
        return RetrofitClient.apiService.saveInteract(request).apiData()
    }
}
