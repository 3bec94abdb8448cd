/*
 * Sends the phone lookup request through the Retrofit service and returns its apiData(); callers
 * must be inside a coroutine.
 */
package com.solrirel.aclass.ui.main.friend.friendmanage

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.QueryContactBeanByphone

class  AddFriendRepository {
     suspend fun queryContactByMobilePhone(request: QueryContactBeanByphone) = RetrofitClient.apiService.queryContactByMobilePhone(request).apiData()
}
