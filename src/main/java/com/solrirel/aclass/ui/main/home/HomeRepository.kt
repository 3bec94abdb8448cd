/*
 * Fetches and saves home-screen data over the network. Each suspend method hands its request to
 * one endpoint of the shared RetrofitClient.apiService and returns that call's payload as
 * unwrapped by apiData(). The class keeps no state of its own, so its calls don't depend on each
 * other's order.
 */
package com.solrirel.aclass.ui.main.home

import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.GroupBean
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.bean.RedPointBean
import com.solrirel.aclass.model.bean.SaveSystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingResp
import com.solrirel.aclass.model.requestBean.ReqsearchLesson
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResQueryClassBean
import com.solrirel.aclass.model.requestBean.ResSearchLesson
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean

class HomeRepository {

    //请求班级信息列表
    suspend fun getclassList(request: ResQueryClassBean): GroupBean {
        return RetrofitClient.apiService.queryClasses(request).apiData()
    }

    //获取当前正在进行的课程
    suspend fun getCurrentLesson(request: RescanbeginLessonBean): LatelyLesson {
        return RetrofitClient.apiService.getLessonStatus(request).apiData()
    }

    suspend fun searchLesson(request: ReqsearchLesson): ResSearchLesson {
        return RetrofitClient.apiService.searchLesson(request).apiData()
    }

    suspend fun addClassMember(request: ResAddMemClassBean): Int {
        // The Int from apiData() is returned unchanged; this layer does not check it, so callers
        // decide what its value means.
        return RetrofitClient.apiService.addClassMember(request).apiData()
    }

    suspend fun getMyLessonRedDot() : RedPointBean{
        // The endpoint takes nothing from the caller, so a fresh empty JsonObject is passed as its
        // request argument.
        return RetrofitClient.apiService.getMyLessonRedDot(JsonObject()).apiData()
    }
    suspend fun clickLessonRedDot() :Int{
        // Uses the same kind of empty JsonObject request as getMyLessonRedDot.
        return RetrofitClient.apiService.clickLessonRedDot(JsonObject()).apiData()
    }

    suspend fun querySystemSetting(request: SystemSettingReq): SystemSettingResp {
        return RetrofitClient.apiService.querySystemSetting(request).apiData()
    }

    suspend fun saveUserSetting(request: SaveSystemSettingReq): Int {
        return RetrofitClient.apiService.saveUserSetting(request).apiData()
    }
}
