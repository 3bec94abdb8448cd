/*
 * Fetches pages of contacts from the shared API service, either every contact or only those
 * matching a nickname, and turns each response into a FriendListBean with apiData(). Both calls
 * suspend, so they must run in a coroutine.
 */
package com.solrirel.aclass.ui.main.friend

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.QueryContactBean
import com.solrirel.aclass.model.requestBean.QueryContactBeanByNickName

class FriendRepository {


    suspend fun getFriendList(queryContactBean: QueryContactBean): FriendListBean {

        return RetrofitClient.apiService.queryContacts(queryContactBean).apiData()
    }

    suspend fun queryContactByNickName(queryContactBeanByNickName: QueryContactBeanByNickName): FriendListBean {
        return RetrofitClient.apiService.queryContactByNickName(queryContactBeanByNickName).apiData()
    }
}
