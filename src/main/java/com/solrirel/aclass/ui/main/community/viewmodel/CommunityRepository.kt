/*
 * Wraps each community-task and user call of the shared Retrofit API service in a suspend function
 * that passes the response through apiData(). The class keeps no state, and each method must be
 * called from a coroutine.
 */
package com.solrirel.aclass.ui.main.community.viewmodel

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.main.community.data.AddCommunityTaskReq
import com.solrirel.aclass.ui.main.community.data.CommunityListReq
import com.solrirel.aclass.ui.main.community.data.CommunityReceiveListReq
import com.solrirel.aclass.ui.main.community.data.CommunityTaskOperateReq
import com.solrirel.aclass.ui.main.community.data.CommunityUserReq
import com.solrirel.aclass.ui.main.community.data.UpdateWechatUserReq

class CommunityRepository {

    /**
     * Return types are inferred from the ApiService methods and apiData(), so changing those
     * signatures changes what callers of this class receive.
     */
    suspend fun getCommunityTaskList(request: CommunityListReq) =
        RetrofitClient.apiService.getCommunityTaskList(request).apiData()

    suspend fun getUserReceiveTaskList(request: CommunityReceiveListReq) =
        RetrofitClient.apiService.getUserReceiveTaskList(request).apiData()

    suspend fun addCommunityTask(request: AddCommunityTaskReq) =
        RetrofitClient.apiService.addCommunityTask(request).apiData()

    /**
     * Task info, joining and removal all take a CommunityTaskOperateReq, so a change to that
     * request type affects all three calls.
     */
    suspend fun getCommunityTaskInfo(request: CommunityTaskOperateReq) =
        RetrofitClient.apiService.getCommunityTaskInfo(request).apiData()

    suspend fun addCommunityWxUserTask(request: CommunityTaskOperateReq) =
        RetrofitClient.apiService.addCommunityWxUserTask(request).apiData()

    suspend fun removeCommunityTask(request: CommunityTaskOperateReq) =
        RetrofitClient.apiService.removeCommunityTask(request).apiData()

    suspend fun getUserReceivedTask(request: CommunityUserReq) =
        RetrofitClient.apiService.getUserReceivedTask(request).apiData()

    suspend fun updateWechatUser(request: UpdateWechatUserReq)=
        RetrofitClient.apiService.updateWechatUser(request).apiData()
}
