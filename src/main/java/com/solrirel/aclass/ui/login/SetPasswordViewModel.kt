/*
 * Runs phone registration, password reset and verification-code requests through LoginRepository
 * and publishes the outcomes as LiveData. Each method sets submitting to true, then clears it in
 * both lambdas passed to launch. register and resetPassword both write registerSuccess, so an
 * observer cannot tell which of them produced a value.
 */
package com.solrirel.aclass.ui.login

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.api.ApiResultNull
import com.solrirel.aclass.model.requestBean.PhoneRegisterReq
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.model.requestBean.VerificationCodeReq

class SetPasswordViewModel : BaseViewModel() {
    /**
     * The repository is created on first use, not when the view model is built.
     */
    private val loginRepository by lazy { LoginRepository() }
    val submitting = MutableLiveData<Boolean>()
    val registerSuccess = MutableLiveData<Boolean>()
    val verificationCode = MutableLiveData<ApiResultNull?>()

    fun register(setPasswordReq: PhoneRegisterReq) {
        submitting.value = true
        launch({
            val arn = loginRepository.phoneRegister(setPasswordReq)
            // A code of 0 counts as success; any other code reports false and toasts the server
            // message.
            if (arn.code == 0) {
                registerSuccess.value = true
            } else {
                registerSuccess.value = false
                ToastUtils.showShort(arn.message)
            }
            submitting.value = false
        }, {
            // The second lambda clears submitting and reports false, so the UI is not left
            // waiting.
            submitting.value = false
            registerSuccess.value = false
        }, showErrorToast = true)
    }

    fun resetPassword(resetPassword: ResetPassword) {
        submitting.value = true
        launch({
            val arn = loginRepository.resetPassword(resetPassword)
            if (arn.code == 0) {
                registerSuccess.value = true
            } else {
                registerSuccess.value = false
                ToastUtils.showShort(arn.message)
            }
            submitting.value = false
        }, {
            submitting.value = false
            registerSuccess.value = false
        }, showErrorToast = true)
    }


    fun sendVerificationCode(account: String) {
        submitting.value = true
        launch({
            val arn = loginRepository.sendVerificationCode(VerificationCodeReq(account))
            // The whole result is stored without checking its code; the second lambda stores null
            // instead.
            verificationCode.value = arn
            submitting.value = false
        }, {
            verificationCode.value = null
            submitting.value = false
        })
    }
}
