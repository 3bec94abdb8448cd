/*
 * Handles sign-in, activity, new-user task and public-class requests by passing each one to the
 * shared RetrofitClient.apiService and returning what apiData() takes from the response. The
 * repository keeps no state, so its methods can be called in any order. They are suspend
 * functions, so they must run in a coroutine, and any exception from the service or apiData()
 * reaches the caller unchanged.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.main.discover.data.ActivityListReq
import com.solrirel.aclass.ui.main.discover.data.ActivityResultResp
import com.solrirel.aclass.ui.main.discover.data.ActivityRewardReq
import com.solrirel.aclass.ui.main.discover.data.DiscoverPictureBean
import com.solrirel.aclass.ui.main.discover.data.DoActivityReq
import com.solrirel.aclass.ui.main.discover.data.NewUserRewardResp
import com.solrirel.aclass.ui.main.discover.data.PublicClassListReq
import com.solrirel.aclass.ui.main.discover.data.PublicClassListResp
import com.solrirel.aclass.ui.main.discover.data.SignInSettingResp
import com.solrirel.aclass.ui.main.discover.data.SignInsDaysResp

class DiscoverRepository {

    /**
     * 签到
     */
    suspend fun signIn(): Int {
        // The call takes a body even though sign-in needs no parameters, so an empty JsonObject is
        // sent. The three query methods below do the same.
        return RetrofitClient.apiService.signIn(JsonObject()).apiData()
    }

    /**
     * 查询签到天数
     */
    suspend fun getSignInDays(): SignInsDaysResp {
        return RetrofitClient.apiService.getSignInDays(JsonObject()).apiData()
    }

    /**
     * 签到设置
     */
    suspend fun getSignInSetting(): List<SignInSettingResp> {
        return RetrofitClient.apiService.querySignInSetting(JsonObject()).apiData()
    }

    /**
     * 发现页图片
     */
    suspend fun discoverPicture(): List<DiscoverPictureBean> {
        return RetrofitClient.apiService.discoverPicture(JsonObject()).apiData()
    }

    /**
     * 获取活动列表
     */
    suspend fun getActivityList(request: ActivityListReq): ActivityResultResp {
        // The caller builds the request object, and it is passed on without checks or defaults.
        return RetrofitClient.apiService.getActivityList(request).apiData()
    }

    /**
     * 参加活动
     */
    suspend fun doActivity(request: DoActivityReq): Int {
        return RetrofitClient.apiService.doActivity(request).apiData()
    }

    /**
     * 领取活动奖励
     */
    suspend fun getActivityReward(request: ActivityRewardReq): Int {
        return RetrofitClient.apiService.getActivityReward(request).apiData()
    }

    /**
     * 新人任务列表
     */
    suspend fun getActivityRewardList(request: ActivityRewardReq): NewUserRewardResp {
        // ActivityRewardReq is also used by getActivityReward and getNewUserActivityReward, so a
        // change to that class affects all three calls.
        return RetrofitClient.apiService.getActivityRewardList(request).apiData()
    }

    /**
     * 领取新人任务奖励
     */
    suspend fun getNewUserActivityReward(request: ActivityRewardReq): Int {
        return RetrofitClient.apiService.getNewUserActivityReward(request).apiData()
    }

    /**
     * 公开课列表
     */
    suspend fun getPublicClassList(request: PublicClassListReq): PublicClassListResp {
        // As in the other methods, the caller gets only the result of apiData(), never the object
        // that getPublicClassList returns.
        return RetrofitClient.apiService.getPublicClassList(request).apiData()
    }

}
