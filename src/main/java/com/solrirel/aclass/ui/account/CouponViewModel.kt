/*
 * Fetches the member's coupon list from PayRepository in pages of pagesize records and publishes
 * it through LiveData. page holds the next page to request, and callers set it to 1 to start over.
 * Each success replaces or extends the list, posts a load-more state and increments page. Page-1
 * requests drive refreshStatus, and later pages drive loadMoreStatus.
 */
package com.solrirel.aclass.ui.account

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.cloud.file.data.CouponBean
import com.solrirel.aclass.ui.cloud.file.data.CouponListReq
import com.solrirel.aclass.ui.cloud.file.data.CouponRes

/**
 * Loads the member's coupon list page by page.
 */
class CouponViewModel: BaseViewModel() {

    private val repository: PayRepository by lazy {
        PayRepository()
    }

    val listData = MutableLiveData<MutableList<CouponBean>>()

    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()

    val refreshStatus = MutableLiveData<Boolean>()

    /**
     * The next page to request, starting at 1; only a successful reply moves it forward.
     */
    var page = 1

    var pagesize = 10

    fun getMemberCouponList() {
        if (page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        // Kept so the reply can be compared with page once the suspending call returns.
        val reqPage = page
        launch({
            val res: CouponRes = repository.getMemberCouponList(CouponListReq(reqPage, pagesize))
            // A newer request has reset the page meanwhile, so this result is stale.
            if (page != reqPage) return@launch
            if (page == 1) {
                listData.value = res.records.toMutableList()
                refreshStatus.value = false
            } else {
                listData.value?.addAll(res.records)
                // Assigning the same list again notifies observers after the in-place append.
                listData.value = listData.value
            }
            // If the server reports 3 pages, the replies for pages 1 and 2 post COMPLETED and page
            // 3 posts END, leaving page at 4.
            if (res.catalog.pages != page) {
                loadMoreStatus.value = LoadMoreStatus.COMPLETED
            } else {
                loadMoreStatus.value = LoadMoreStatus.END
            }
            page++
        }, {
            // A failure leaves page unchanged, so retrying asks for the same page again.
            if (page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }
}
