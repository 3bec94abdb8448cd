/*
 * Wraps the login and registration endpoints of RetrofitClient.apiService in suspend functions,
 * one per endpoint, with no state of its own. The login variants pass the service result through
 * apiData() to return a UserInfo. The verification-code, registration and password-reset calls
 * return the ApiResultNull response unchanged.
 */
package com.solrirel.aclass.ui.login

import com.solrirel.aclass.model.api.ApiResultNull
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.model.requestBean.LoginBean
import com.solrirel.aclass.model.requestBean.LoginPasswordReq
import com.solrirel.aclass.model.requestBean.LoginRegisterReq
import com.solrirel.aclass.model.requestBean.PhoneRegisterReq
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.model.requestBean.VerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.LoginByPasswdMixedReq

class LoginRepository{

    /**
     * Must be called from a coroutine; the request bean goes to the service as given.
     */
    suspend fun login(json: LoginBean): UserInfo {
        return RetrofitClient.apiService.login(json).apiData()
    }

    suspend fun phoneRegisterOrLogin(json: LoginRegisterReq): UserInfo {
        return RetrofitClient.apiService.phoneRegisterOrLogin(json).apiData()
    }

    /**
     * Skips apiData(), so the caller receives the whole ApiResultNull and must check it itself.
     */
    suspend fun sendVerificationCode(json: VerificationCodeReq):ApiResultNull{
        val response =  RetrofitClient.apiService.sendVerificationCode(json)
        return response
    }

    suspend fun phoneRegister(req:PhoneRegisterReq):ApiResultNull{
        val response =  RetrofitClient.apiService.phoneRegister(req)
        return response
    }

    suspend fun resetPassword(req:ResetPassword):ApiResultNull{
        val response =  RetrofitClient.apiService.resetPassword(req)
        return response
    }

    suspend fun loginByPasswd(req:LoginPasswordReq):UserInfo{
        val response =  RetrofitClient.apiService.loginByPasswd(req)
        return response.apiData()
    }

    /**
     * Its request type comes from the cloud exercises package rather than the login request beans.
     */
    suspend fun loginByPasswdMixed(req:LoginByPasswdMixedReq):UserInfo{
        val response =  RetrofitClient.apiService.loginByPasswdMixed(req)
        return response.apiData()
    }
}
