/*
 * Loads a paged list of courses, either for one category or for the current user, plus the
 * top-level category list, and publishes the results through LiveData for the UI to observe. Both
 * list loaders share page, pagesize, listData and the two status fields. Page 1 replaces listData
 * and is reported through refreshStatus, while later pages append and are reported through
 * loadMoreStatus. Nothing here sets page back to 1, so a fresh load needs page reset by the caller
 * first.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.discover.data.GoodCourseBean
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseTypeBean
import com.solrirel.aclass.ui.main.discover.data.MyGoodCourseListReq

class GoodCourseViewModel : BaseViewModel() {

    val repository by lazy { GoodCourseRepository() }

    val types = MutableLiveData<List<GoodCourseTypeBean>>()

    val submitting = MutableLiveData<Boolean>()

    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>()
    val listData = MutableLiveData<List<GoodCourseBean>>()
    /**
     * Next page to request, starting at 1; it also selects between the refresh path and the
     * load-more path.
     */
    var page = 1
    var pagesize = 10
    /**
     * 获取某个类别下的视频列表
     */
    fun getVodListByType(type: Int) {
        // Status is set before launch so the refresh spinner or load-more footer shows while the
        // request runs.
        if (this.page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        launch({
            val req = GoodCourseListReq(
                typeId = type,
                curPage = this.page,
                pageSize = this.pagesize
            )
            val result: GoodCourseListResult = repository.getVodListByType(req)
            if (page == 1) {
                listData.value = result.data
                refreshStatus.value = false
            } else {
                // Later pages are appended to the list already held by listData, which is then
                // set again so observers see them
                @Suppress("UNCHECKED_CAST")
                (listData.value as MutableList<GoodCourseBean>?)?.addAll(result.data)
                listData.value = listData.value
            }
            // END when the page just loaded equals the server's page count, for example pages 3
            // after loading page 3; otherwise COMPLETED so more can be requested.
            loadMoreStatus.value =
                if (result.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            // Advanced only on success, so a failed page is requested again with the same number.
            this.page++
        }, {
            // On failure, a first-page load only stops the refresh indicator, while a later page
            // reports ERROR.
            if (this.page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }

    /**
     * 获取我的视频列表
     */
    fun getMyVodList() {
        if (this.page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        launch({
            val req = MyGoodCourseListReq(
                curPage = this.page,
                pageSize = this.pagesize
            )
            val result: GoodCourseListResult = repository.getMyVodList(req)
            if (page == 1) {
                listData.value = result.data
                refreshStatus.value = false
            } else {
                // Later pages are appended to the list already held by listData, which is then
                // set again so observers see them
                @Suppress("UNCHECKED_CAST")
                (listData.value as MutableList<GoodCourseBean>?)?.addAll(result.data)
                listData.value = listData.value
            }
            loadMoreStatus.value =
                if (result.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            this.page++
        }, {
            if (this.page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }

    /**
     * 获取视频顶级类别列表
     */
    fun getAllVodTypeList() {
        // submitting stays true while the categories load and is cleared on both success and
        // failure.
        submitting.value = true
        launch({
            val list = repository.getAllVodTypeList()
            types.value = list
            submitting.value = false
        }, {
            submitting.value = false
        })
    }
}
