/*
 * Serves the settings screen with suspend calls that each build a request body, call
 * RetrofitClient.apiService and return the result of apiData() on the response. Only getUser reads
 * local state, taking it from UserInfoStore.
 */
package com.solrirel.aclass.ui.set

import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.FlarumSynLoginBean
import com.solrirel.aclass.model.bean.GetActivityQRCodeReq
import com.solrirel.aclass.model.bean.GetActivityReq
import com.solrirel.aclass.model.bean.GetActivityResp
import com.solrirel.aclass.model.bean.UserDetailInfo
import com.solrirel.aclass.model.bean.UserDetailInfoReq
import com.solrirel.aclass.model.requestBean.ResEmptyBean
import com.solrirel.aclass.model.store.UserInfoStore

class SetRepository {

    suspend fun loginout(json: ResEmptyBean):Int{
        return RetrofitClient.apiService.loginout(json).apiData()
    }

    suspend fun getUser(): UserDetailInfo {
        // The request carries the stored user's phone and email. If no user is stored, both are
        // null.
        val json = UserDetailInfoReq(
                UserInfoStore.getUserInfo()?.mobilePhone, UserInfoStore.getUserInfo()?.email
        )
        return RetrofitClient.apiService.getUser(json).apiData()
    }

    suspend fun getAppActivity(): GetActivityResp {
        val json = GetActivityReq(
                2
        )
        return RetrofitClient.apiService.getAppActivity(json).apiData()
    }

    suspend fun getActivityQRCode(): String {
        val json = GetActivityQRCodeReq(
                2)
        return RetrofitClient.apiService.getActivityQRCode(json).apiData()
    }

    suspend fun flarumSynLogin(): FlarumSynLoginBean {
        // The request body is an empty JSON object.
        return RetrofitClient.apiService.flarumSynLogin(JsonObject()).apiData()
    }
}
