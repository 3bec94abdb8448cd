/*
 * Sends a LoginBean to the login endpoint and returns the UserInfo that apiData() extracts.
 */
package com.solrirel.aclass.ui.login.data

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.model.requestBean.LoginBean

class NewLoginRepository {
    suspend fun login(json: LoginBean): UserInfo {
        return RetrofitClient.apiService.login(json).apiData()
    }

}
