/*
 * Drives the login screen's network calls and reports their outcome through LiveData. Each public
 * method sets submitting to true, then calls launch with two lambdas: the first does the request,
 * and the second is the path the code takes when it fails. Both lambdas clear submitting again.
 * The three login methods store the returned user in UserInfoStore, broadcast a login-state event,
 * and then set loginResult. The two verification-code methods write the raw result, or null, into
 * verificationCode.
 */
package com.solrirel.aclass.ui.login

import androidx.lifecycle.MutableLiveData

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.api.ApiResultNull
import com.solrirel.aclass.model.requestBean.LoginBean
import com.solrirel.aclass.model.requestBean.LoginPasswordReq
import com.solrirel.aclass.model.requestBean.VerificationCodeReq
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.cloud.exercises.LoginByPasswdMixedReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.login.data.LoginV2Repository

class LoginViewModel : BaseViewModel() {

    /**
     * Created on first use; serves all three login variants and sendVerificationCode.
     */
    private val loginRepository: LoginRepository by lazy {
        LoginRepository()
    }

    /**
     * Used only by sendVerificationCodeCommon.
     */
    private val loginRepositoryV2: LoginV2Repository by lazy { LoginV2Repository() }

    /**
     * Set to true before every launch and back to false in both lambdas, so it stays true only
     * while a request is in flight.
     */
    val submitting = MutableLiveData<Boolean>()

    /**
     * Set to true only after the user has been stored and the event posted. Set to false on any
     * failure.
     */
    val loginResult = MutableLiveData<Boolean>()

    /**
     * Null after a failed send, so observers must treat null as an error rather than as no data.
     */
    val verificationCode = MutableLiveData<ApiResultNull>()

    fun login(account: String, password: String) {
        submitting.value = true
        launch(
            {
                val userInfo = loginRepository.login(LoginBean(account, password))
                // Stored before the event is posted, so listeners reacting to the event that read
                // UserInfoStore see the new user.
                UserInfoStore.setUserInfo(userInfo)
                LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(true)
                submitting.value = false
                loginResult.value = true
            },
            {
                // Failure path: it posts no event and leaves UserInfoStore untouched.
                submitting.value = false
                loginResult.value = false
            }
        )
    }

    fun loginByPassword(account: String, password: String) {
        submitting.value = true
        launch(
            {
                // Same flow as login; only the request type and repository call differ.
                val userInfo = loginRepository.loginByPasswd(LoginPasswordReq(account, password))
                UserInfoStore.setUserInfo(userInfo)
                LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(true)
                submitting.value = false
                loginResult.value = true
            },
            {
                submitting.value = false
                loginResult.value = false
            }
        )
    }


    fun loginByPasswdMixed(req: LoginByPasswdMixedReq) {
        submitting.value = true
        launch(
            {
                // The caller builds the request, so its fields pass through unchanged.
                val userInfo = loginRepository.loginByPasswdMixed(req)
                UserInfoStore.setUserInfo(userInfo)
                LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(true)
                submitting.value = false
                loginResult.value = true
            },
            {
                submitting.value = false
                loginResult.value = false
            }
        )
    }


    fun sendVerificationCode(account: String) {
        submitting.value = true
        launch(
            {
                val result = loginRepository.sendVerificationCode(
                    VerificationCodeReq(account)
                )
                verificationCode.value = result
                submitting.value = false
            },
            {
                verificationCode.value = null
                submitting.value = false
            }
        )
    }


    fun sendVerificationCodeCommon(req: SendVerificationCodeCommonReq) {
        submitting.value = true
        launch(
            {

                // Unlike sendVerificationCode, this goes through the V2 repository.
                val result = loginRepositoryV2.sendVerificationCodeCommon(req)
                verificationCode.value = result
                submitting.value = false


            },
            {
                verificationCode.value = null
                submitting.value = false
            }
        )
    }



}
