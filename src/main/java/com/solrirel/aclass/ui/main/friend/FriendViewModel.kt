/*
 * Loads contacts page by page into LiveData for the UI and deletes contacts, running each request
 * through the base class launch helper. Both list loaders share the page counter and friendList.
 * Loading page 1 replaces the list and drives refreshStatus, while later pages append to it and
 * drive loadMoreStatus. The caller must reset page to 1 before a fresh load, or when switching
 * between the full list and the nickname search.
 */
package com.solrirel.aclass.ui.main.friend

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.Catalog
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.model.requestBean.DeteleContactBean
import com.solrirel.aclass.model.requestBean.QueryContactBean
import com.solrirel.aclass.model.requestBean.QueryContactBeanByNickName
import com.solrirel.aclass.ui.main.friend.friendmanage.FriendDetailRepository

class FriendViewModel : BaseViewModel() {

    private val friendRepository: FriendRepository by lazy { FriendRepository() }

    val friendList = MutableLiveData<MutableList<FriendBean>>()
    var friendListSearch = MutableLiveData<MutableList<FriendBean>>()

    val refreshStatus = MutableLiveData<Boolean>()
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    var friendall = MutableLiveData<Catalog>()
    /**
     * Next page to request. It only advances after a successful load, so a page that fails is
     * retried on the next call.
     */
    public var page = 1
    public var pagesize = 20
    private val friendDetailRepository: FriendDetailRepository by lazy { FriendDetailRepository() }
    val submitting = MutableLiveData<Boolean>()
    val deletesuccess = MutableLiveData<Boolean>()
    fun refreshProjectList() {
        if (page == 1) refreshStatus.value = true else loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val friendList = friendRepository.getFriendList(QueryContactBean(page, pagesize))
            if (page == 1) {
                this.friendList.value = friendList.records
                refreshStatus.value = false
            } else {
                this.friendList.value?.addAll(friendList.records)
                // Reassigning the same list notifies observers, because addAll changes the list in
                // place without emitting.
                this.friendList.value = this.friendList.value
            }
            friendall.value = friendList.catalog
            // The last page is reached when catalog.pages equals page: with pages 3, page 3 gives
            // END and page 2 gives COMPLETED.
            loadMoreStatus.value = if (friendList.catalog.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            page++
        }, {
            if (page == 1) refreshStatus.value = false else loadMoreStatus.value = LoadMoreStatus.ERROR
        }, showErrorToast = true)
    }

    fun refreshProjectListNickname(
        nickName:String
    )  {

        if (page == 1) refreshStatus.value = true else loadMoreStatus.value = LoadMoreStatus.LOADING //首页刷新判断
        launch({
            // Nickname results go into friendList, the same LiveData that the full list uses.
            val result = friendRepository.queryContactByNickName(QueryContactBeanByNickName(page, pagesize,nickName))
            if (page == 1) {
                friendList.value = result.records
                refreshStatus.value = false
            } else {
                friendList.value?.addAll(result.records)
                friendList.value = friendList.value
            }
            // Unlike the full list, this path does not update friendall.
            loadMoreStatus.value = if (result.catalog.pages == page) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            page++
        }, {
            if (page == 1) refreshStatus.value = false else loadMoreStatus.value = LoadMoreStatus.ERROR //首页刷新失败判断
        }, showErrorToast = true)
    }

    fun deteleContact(contactUserId:Int) {
        submitting.value = true
        // Reset before the request so that observers see false until this delete succeeds.
        deletesuccess.value = false
        launch({
            val result  =friendDetailRepository.deteleContact(DeteleContactBean(contactUserId))

            deletesuccess.value = true
            submitting.value = false
        }, {

            deletesuccess.value = false
            submitting.value = false
        })
    }
}
