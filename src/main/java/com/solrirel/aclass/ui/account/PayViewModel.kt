/*
 * Loads the account bill list page by page and publishes the rows, refresh state and load-more
 * state as LiveData for a list screen to observe.
 */
package com.solrirel.aclass.ui.account

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.cloud.file.data.BillRecord
import com.solrirel.aclass.ui.cloud.file.data.RechargeListReq

class PayViewModel : BaseViewModel() {

    private val repository by lazy { PayRepository() }

    val listData = MutableLiveData<List<BillRecord>>()
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>()
    /**
     * Holds the next page to request; only a successful load advances it, and callers set it back
     * to 1 to refresh.
     */
    var page: Int = 1
    var pagesize: Int = 10

    /**
     * 获取账单流水
     */
    fun getUserAccountBill() {
        if (page == 1) refreshStatus.value = true else loadMoreStatus.value =
            LoadMoreStatus.LOADING

        launch({
            var records =
                repository.getUserAccountBill(RechargeListReq(page, pagesize))
            if (page == 1) {
                // The first page replaces the list with a mutable copy so that later pages can
                // append to it in place.
                listData.value = records.billRecords.toMutableList()
                refreshStatus.value = false
            } else {
                (listData.value as? MutableList<BillRecord>)?.addAll(records.billRecords)
                // Reassigning the same list notifies observers, which the in-place addAll does not
                // do.
                listData.value = listData.value
            }
            // With catalog.pages = 3, loading page 3 reports END and leaves page at 4.
            loadMoreStatus.value =
                if (records.catalog.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            page++
        }, {
            if (page == 1) refreshStatus.value = false else loadMoreStatus.value =
                LoadMoreStatus.ERROR
        }, showErrorToast = true)
    }
}
