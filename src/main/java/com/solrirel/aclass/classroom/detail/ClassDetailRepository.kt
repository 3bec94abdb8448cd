/*
 * Each suspend method passes its request to the matching RetrofitClient.apiService call and
 * returns the value that apiData() yields from the response. The repository keeps no state, so its
 * calls can be made in any order, but each one must run inside a coroutine.
 */
package com.solrirel.aclass.classroom.detail

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.ClassDetailBean
import com.solrirel.aclass.model.requestBean.JoinClassReq
import com.solrirel.aclass.model.requestBean.ResClassDetailBean
import com.solrirel.aclass.model.requestBean.ResDissolveClassBean
import com.solrirel.aclass.model.requestBean.ResEditClassNameBean
import com.solrirel.aclass.model.requestBean.ResUpdateClassIconBean
import com.solrirel.aclass.model.requestBean.ResupdateUserNameBean

class ClassDetailRepository () {

    suspend fun getclassdetail(request: ResClassDetailBean): ClassDetailBean {
        return RetrofitClient.apiService.getClassDetail(request).apiData()
    }
    /**
     * Leaving a class uses the same ResClassDetailBean request type as fetching its details.
     */
    suspend fun quitClass(request: ResClassDetailBean): Int{
        return RetrofitClient.apiService.quitClass(request).apiData()
    }
    suspend fun dissolveClass(request: ResDissolveClassBean): Int{
        return RetrofitClient.apiService.dissolveClass(request).apiData()
    }
    /**
     * The Int results of these update calls come straight from apiData(). Callers decide which
     * value counts as success.
     */
    suspend fun updateClassIcon(request: ResUpdateClassIconBean): Int{
        return RetrofitClient.apiService.updateClassIcon(request).apiData()
    }

    suspend fun joinClass(request: JoinClassReq): Int {
        return RetrofitClient.apiService.joinClass(request).apiData()
    }

    suspend fun editClassName(request:ResEditClassNameBean):Int{
        return RetrofitClient.apiService.editClassName(request).apiData()
    }

    suspend fun updateUserName(request:ResupdateUserNameBean):Int{
        return RetrofitClient.apiService.updateUserName(request).apiData()
    }

}
