/*
 * Loads a paged course list by type and a media cover list from two lazily created repositories,
 * publishing results and refresh or load-more states through LiveData. Page 1 counts as a refresh
 * and replaces the list, while later pages append to it.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.discover.data.GoodCourseBean
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.MediaCover

class MediaViewModel : BaseViewModel() {
    val repository: GoodCourseRepository by lazy { GoodCourseRepository() }
    val mediaRepository: MediaRepository by lazy { MediaRepository() }

    val submitting = MutableLiveData<Boolean>()

    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>()

    val listData = MutableLiveData<MutableList<GoodCourseBean>>()
    val mediaCoverList = MutableLiveData<MutableList<MediaCover>>()

    /**
     * Next page to fetch. Set it back to 1 before calling getVodListByType to refresh, since only
     * page 1 replaces the list.
     */
    var page = 1
    var pagesize = 10

    fun getVodListByType(type: Int) {
        if (page == 1) {
            refreshStatus.value = true
        } else {
            loadMoreStatus.value = LoadMoreStatus.LOADING
        }
        launch({
            val result =
                repository.getVodListByType(GoodCourseListReq(type, page, pagesize))
            if (page == 1) {
                listData.value = result.data.toMutableList()
                refreshStatus.value = false
            } else {
                // Adds to the current list in place, then reassigns it so observers fire. If no
                // list was set yet, the value stays null.
                listData.value = listData.value?.apply { addAll(result.data) }
            }
            // Example: with pages = 3, loading page 3 gives END, while pages 1 and 2 give
            // COMPLETED.
            loadMoreStatus.value = if (result.pages == page) {
                LoadMoreStatus.END
            } else {
                LoadMoreStatus.COMPLETED
            }
            // Advanced only after success, so after a failure the next call asks for the same page
            // again.
            page++
        }, {
            //处理后台异常数据
            if (page == 1) {
                refreshStatus.value = false
            } else {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        }, showErrorToast = true)
    }

    public fun mediaGetList() {
        refreshStatus.value = true
        launch({
            val result = mediaRepository.mediaGetList()
            mediaCoverList.value = result.toMutableList()
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
        }, showErrorToast = true)
    }
}
