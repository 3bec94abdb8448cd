/*
 * Sends add and delete contact requests through the shared Retrofit API service and unwraps each
 * response with apiData.
 */
package com.solrirel.aclass.ui.main.friend.friendmanage

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.AddContactBean
import com.solrirel.aclass.model.requestBean.DeteleContactBean

class FriendDetailRepository {

    /**
     * Suspends, so callers must run it inside a coroutine.
     */
    suspend fun addContact(request: AddContactBean) = RetrofitClient.apiService.addContact(request).apiData()

    suspend fun deteleContact(request: DeteleContactBean) = RetrofitClient.apiService.deteleContact(request).apiData()
}
