/*
 * Forwards each request bean to one suspending call on RetrofitClient.apiService and returns the
 * payload unwrapped by apiData(). The class keeps no state, so the calls need no particular order,
 * but each must run inside a coroutine.
 */
package com.solrirel.aclass.ui.main.friend.seclet

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.ClassMemberListBean
import com.solrirel.aclass.model.requestBean.QueryContactBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResClassDetailBean
import com.solrirel.aclass.model.requestBean.ResDeleteMemClassBean
import com.solrirel.aclass.ui.main.friend.FriendListBean

class FriendSelectRepository {

    suspend fun getFriendList(request: QueryContactBean): FriendListBean =
        RetrofitClient.apiService.queryContacts(request).apiData()


    suspend fun getClassMemberList(request: ResClassDetailBean): ClassMemberListBean =
        RetrofitClient.apiService.getClassMemberList(request).apiData()

    /**
     * The Int payload is passed back unchanged, and this class does not interpret it.
     */
    suspend fun addClassMember(request: ResAddMemClassBean): Int =
        RetrofitClient.apiService.addClassMember(request).apiData()

    /**
     * Like addClassMember, the Int result is left for the caller to check.
     */
    suspend fun deleteClassMember(request: ResDeleteMemClassBean): Int =
        RetrofitClient.apiService.deleteClassMember(request).apiData()

}
