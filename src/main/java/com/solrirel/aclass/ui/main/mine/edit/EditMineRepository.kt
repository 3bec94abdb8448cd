/*
 * Wraps two suspend calls on the shared Retrofit API service, one for the profile text fields and
 * one for the avatar path, each unwrapped by apiData into an Int.
 */
package com.solrirel.aclass.ui.main.mine.edit

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.UpdateUserBean
import com.solrirel.aclass.model.requestBean.UpdateUserIconBean

class EditMineRepository {
    suspend fun updateUserInfo(request: UpdateUserBean): Int {
        return RetrofitClient.apiService.updateUserInfo(request).apiData()
    }

    suspend fun updateUserIcon(request: UpdateUserIconBean): Int {
        return RetrofitClient.apiService.updateUserIcon(request).apiData()
    }
}
