/*
 * Loads recharge order records page by page through RechargeRepository and publishes them as
 * LiveData for the page to observe. A load of page 1 replaces the list and drives refreshStatus,
 * while a later page appends to it and drives loadMoreStatus. The page counter moves forward only
 * after a successful load.
 */
package com.solrirel.aclass.ui.account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.cloud.file.data.RechargeListInfo
import com.solrirel.aclass.ui.cloud.file.data.RechargeListReq

/**
 * 功能：充值记录
 */
class RechargeListViewModel : BaseViewModel() {

    private val rechargeRepository by lazy { RechargeRepository() }

    /**
     * listData：页面渲染数据源
     * page：当前是第几页，默认 1
     * loadMoreStatus：加载更多状态值
     * refreshStatus：刷新状态值
     * pagesize：每页的总共条数
     */
    val listData = MutableLiveData<MutableList<RechargeListInfo>>()
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>()
    var page = 1
    var pagesize = 10

    /**
     *订单类型： 0. 全部订单 1. 进行中订单 2. 已完成订单 3. 已取消订单
     */
    fun getOrderList(type: Int, bean: RechargeListReq) {
        // The page number is captured once, so the success and failure blocks judge the page this
        // call asked for, even if page is changed before the request returns.
        val requestPage = page
        if (requestPage == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        launch({
            /**
             *type 为 0 或其它值时，查询全部
             */
            val res = rechargeRepository.getOrderList(type, bean)
            if (requestPage == 1) {
                listData.value = res.records.toMutableList()
                refreshStatus.value = false
            } else {
                // Later pages append to a copy of the current list and reassign the value; a
                // null list gets nothing.
                listData.value?.let { listData.value = (it + res.records).toMutableList() }
            }
            // The status is END when the reply's page count equals the page just loaded (pages 3,
            // page 3 loaded); otherwise it is COMPLETED. This also runs after a page-1 refresh.
            loadMoreStatus.value =
                if (res.catalog.pages == requestPage) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            // Only a successful load advances the counter, so after a failure the next call asks
            // for the same page again; setting page back to 1 before calling starts a refresh.
            page = requestPage + 1
        }, {
            // On failure, a refresh only stops its indicator and the list is kept, while a failed
            // later page reports ERROR.
            if (requestPage == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }
}
