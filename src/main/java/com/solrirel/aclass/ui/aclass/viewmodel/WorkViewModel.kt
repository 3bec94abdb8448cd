/*
 * Holds a paged homework list for one class. Refresh fetches page 1 and replaces the list, while
 * load-more requests the next page and appends to it. Both share the page counter, so load-more
 * depends on an earlier refresh having set the list: while homeWorkList.value is null, addAll is
 * skipped. The status LiveData tell the view whether a refresh is running and whether more pages
 * remain.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.requestBean.HomeWorkBean
import com.solrirel.aclass.model.requestBean.HomeWorkListReq
import com.solrirel.aclass.ui.aclass.data.HomeworkRepository

class WorkViewModel : BaseViewModel() {

    private val homeworkRepository by lazy { HomeworkRepository() }

    val homeWorkList = MutableLiveData<MutableList<HomeWorkBean>>()

    val reloadStatus = MutableLiveData<Boolean>()

    val refreshStatus = MutableLiveData<Boolean>()

    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()

    /**
     * This is the number of the last page loaded, starting at INITIAL_PAGE.
     */
    private var page = INITIAL_PAGE
    /**
     * Each request asks for this many items, for both refresh and load-more.
     */
    private var pagesize = 10

    /**
     * Error toasts are turned off here. A failed refresh replaces the list with an empty
     * ArrayList, so observers still get a non-null list.
     */
    fun refreshProjectList(classId: Int) {
        refreshStatus.value = true
        reloadStatus.value = false

        launch(
            block = {
                val result =
                    homeworkRepository.getHomeworkList(HomeWorkListReq(classId, 1, pagesize))
                homeWorkList.value = result.records?.toMutableList()
                page = 1
                refreshStatus.value = false
            },
            error = {
                refreshStatus.value = false

                homeWorkList.value = ArrayList()
            },
            showErrorToast = false
        )
    }

    /**
     * The request asks for page + 1; for example, after page 1 it asks for 2. page then takes
     * result.catalog.current, and the list is reassigned to itself so that observers are notified
     * of the appended items.
     */
    fun loadMoreProjectList(classId: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING

        launch(
                block = {

                    val result = homeworkRepository.getHomeworkList(HomeWorkListReq(classId, page + 1, pagesize))

                    page = result.catalog.current
                    homeWorkList.value?.addAll(result.records)
                    homeWorkList.value = homeWorkList.value

                    loadMoreStatus.value = if (result.catalog.pages == page) {
                        // END is set when catalog.pages equals the current page, for example when
                        // pages is 3 and current is 3.
                        LoadMoreStatus.END
                    } else {
                        // COMPLETED means further pages remain to be loaded.
                        LoadMoreStatus.COMPLETED
                    }
                },
                error = {
                    loadMoreStatus.value = LoadMoreStatus.ERROR
                }
        )
    }

    companion object {
        const val INITIAL_PAGE = 1
    }
}
