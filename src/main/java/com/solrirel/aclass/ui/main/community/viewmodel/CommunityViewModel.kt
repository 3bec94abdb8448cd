/*
 * Holds the state behind the community task screens and loads it through the repository. The three
 * list loaders share one page counter: page 1 replaces the list and drives refreshStatus, and any
 * later page appends to it and drives loadMoreStatus. The page counter moves on only after a
 * successful load, so callers must set page back to 1 before a refresh. The other actions share
 * one submitting flag and each reports its outcome through its own Boolean LiveData.
 */
package com.solrirel.aclass.ui.main.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.community.data.AddCommunityTaskReq
import com.solrirel.aclass.ui.main.community.data.CommunityListReq
import com.solrirel.aclass.ui.main.community.data.CommunityListResult
import com.solrirel.aclass.ui.main.community.data.CommunityReceiveListReq
import com.solrirel.aclass.ui.main.community.data.CommunityTaskBean
import com.solrirel.aclass.ui.main.community.data.CommunityTaskDetailBean
import com.solrirel.aclass.ui.main.community.data.CommunityTaskOperateReq
import com.solrirel.aclass.ui.main.community.data.CommunityUserBean
import com.solrirel.aclass.ui.main.community.data.CommunityUserReq
import com.solrirel.aclass.ui.main.community.data.CommunityUserResult
import com.solrirel.aclass.ui.main.community.data.UpdateWechatUserReq

class CommunityViewModel : BaseViewModel() {
    val submitting = MutableLiveData<Boolean>()
    val publishTask = MutableLiveData<Boolean>()
    val getTaskStatus = MutableLiveData<Boolean>()
    val deleteTaskStatus = MutableLiveData<Boolean>()
    val updateWechatUserStatus = MutableLiveData<Boolean>()
    /**
     * Built on first use, so a view model that never loads anything makes no repository.
     */
    val repository: CommunityRepository by lazy { CommunityRepository() }

    //任务列表
    val listData = MutableLiveData<MutableList<CommunityTaskBean>>()
    val listDataUser = MutableLiveData<MutableList<CommunityUserBean>>()
    /**
     * Next page to request, starting from 1; the loaders increase it and never reset it.
     */
    var page = 1
    var pagesize = 10
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>()
    val taskDetailBean= MutableLiveData<CommunityTaskDetailBean>()


    /**
     * 任务列表
     */
    fun getCommunityTaskList(allFlag: Boolean) {
        // The first page counts as a refresh, and any later page counts as a load-more.
        if (page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        launch({
            val dataResp: CommunityListResult = repository.getCommunityTaskList(
                CommunityListReq(allFlag, page, pagesize))
            if (page == 1) {
                listData.value = dataResp.records
                refreshStatus.value = false
            } else {
                // Appends in place, and does nothing if the list has not been set yet.
                listData.value?.addAll(dataResp.records)
                // Assigning the same list again makes observers see the appended rows, which the
                // in-place add does not do.
                listData.value = listData.value
            }
            // Example: with pages = 3, loading page 3 gives END, while pages 1 and 2 give
            // COMPLETED.
            loadMoreStatus.value =
                if (dataResp.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            // Moves on only after success, so a failed page is asked for again on the next call.
            page++
        }, {
            // Failure block: page stays the same, so a retry asks for the same page.
            if (page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }

    /**
     * 用户领取的任务列表
     */
    fun getUserReceiveTaskList() {
        if (page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        // Same flow as the task list, but it asks for the tasks this user has received.
        launch({
            val dataResp: CommunityListResult = repository.getUserReceiveTaskList(
                CommunityReceiveListReq(page, pagesize))
            if (page == 1) {
                listData.value = dataResp.records
                refreshStatus.value = false
            } else {
                listData.value?.addAll(dataResp.records)
                listData.value = listData.value
            }
            loadMoreStatus.value =
                if (dataResp.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            page++
        }, {
            if (page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }


    /**
     * 查询任务领取用户
     */
    fun getUserReceivedTask(taskId: Int) {
        if (page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        launch({
            val dataResp: CommunityUserResult? = repository.getUserReceivedTask(
                CommunityUserReq(taskId, page, pagesize))
            if (page == 1) {
                // A null response or null data sets the user list to null.
                listDataUser.value = dataResp?.data?.toMutableList()
                refreshStatus.value = false
            } else {
                listDataUser.value?.addAll(dataResp?.data!!)
                listDataUser.value = listDataUser.value
            }
            loadMoreStatus.value =
                if (dataResp != null && dataResp.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            page++
        }, {
            if (page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }


    /**
     * 增加任务
     */
    fun addCommunityTask(req: AddCommunityTaskReq) {
        // Every action below sets this before the call and clears it on both success and failure,
        // so one spinner covers them all.
        submitting.value = true
        launch({
            val intValue: Int = repository.addCommunityTask(req)
            // Only a result of 0 counts as success, and any other value posts false.
            publishTask.value = intValue == 0
            submitting.value = false
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }


    /**
     * 任务详情
     */
    fun getCommunityTaskInfo(req: CommunityTaskOperateReq) {
        submitting.value = true
        launch({
            val bean: CommunityTaskDetailBean = repository.getCommunityTaskInfo(req)
            // Posts only on success; on failure the last detail stays in place.
            taskDetailBean.value = bean
            submitting.value = false
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }


    /**
     * 领取任务
     */
    fun addCommunityWxUserTask(req: CommunityTaskOperateReq) {
        submitting.value = true
        launch({
            val intValue: Int = repository.addCommunityWxUserTask(req)
            // As with publishing, 0 means the task was received.
            getTaskStatus.value = intValue == 0
            submitting.value = false
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    /**
     * 移除任务
     */
    fun removeCommunityTask(req: CommunityTaskOperateReq) {
        submitting.value = true
        launch({
            val intValue: Int = repository.removeCommunityTask(req)
            // Posts false on any non-zero result, but posts nothing if the call fails.
            deleteTaskStatus.value = intValue == 0
            submitting.value = false
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    /**
     * 更新用户信息
     */
    fun updateWechatUser(req: UpdateWechatUserReq) {
        submitting.value = true
        launch({
            val intValue: Int = repository.updateWechatUser(req)
            updateWechatUserStatus.value = intValue == 0
            submitting.value = false
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }
}
