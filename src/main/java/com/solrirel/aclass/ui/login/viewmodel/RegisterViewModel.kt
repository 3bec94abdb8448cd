/*
 * Wraps LoginV2Repository calls for the account screens: sending and checking phone or email
 * verification codes, registering by phone or email, setting or resetting passwords, and changing
 * the bound phone or email. Every request method follows one pattern: raise loadingStatus, run the
 * repository call through BaseViewModel's launch, and treat a response code of 0 as success. The
 * outcome goes out on one of three Boolean LiveData fields. The method decides which field is
 * used, not the request type, so one field can carry results from different calls. loadingStatus
 * is set back to false at the end of both lambdas passed to launch.
 */
package com.solrirel.aclass.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.ui.cloud.exercises.CheckEmailVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.CheckVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.EmailRegisterReq
import com.solrirel.aclass.ui.cloud.exercises.EmailRegisterUpdatePwdReq
import com.solrirel.aclass.ui.cloud.exercises.PhoneCountryRegisterReq
import com.solrirel.aclass.ui.cloud.exercises.PhoneCountryRegisterUpdatePwdReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SetUserEmailReq
import com.solrirel.aclass.ui.cloud.exercises.SetUserMobilePhoneReq
import com.solrirel.aclass.ui.login.data.LoginV2Repository

/**
 * Keeps no request state of its own apart from the LiveData fields, and each request object goes
 * straight to the repository.
 */
class RegisterViewModel : BaseViewModel() {
    /**
     * Created lazily, so the repository is built on the first request and then shared by every
     * method of this instance.
     */
    private val loginRepository by lazy {LoginV2Repository()}
    /**
     * Outcome of code sends, password changes and resets: true when the response code is 0.
     */
    val operateSuccess = MutableLiveData<Boolean>()
    /**
     * Set only by phoneCountryRegister and emailRegister.
     */
    val registerSuccess = MutableLiveData<Boolean>()
    /**
     * Written by both code checks and also by setUserMobilePhone and setUserEmail, so this value
     * alone does not tell an observer which of those calls finished.
     */
    val checkCodeSuccess = MutableLiveData<Boolean>()
    /**
     * True while a request runs: every method sets it before launch and clears it at the end of
     * both lambdas.
     */
    val loadingStatus = MutableLiveData<Boolean>()

    //发送手机验证码
    fun sendPhoneCode(req:SendVerificationCodeAndOnlyCheckReq) {
        // Set before launch so progress shows for the whole call.
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.sendVerificationCodeAndOnlyCheck(req)
                // Only code 0 counts as success. Any other code, for example 1001, posts false and
                // toasts the server's message.
                if (arn.code == 0){
                    operateSuccess.value = true
                    // The success toast text is fixed, while the failure toast shows arn.message.
                    ToastUtils.showShort("发生验证码成功")
                }else{
                    operateSuccess.value = false
                    ToastUtils.showShort(arn.message)
                }
                loadingStatus.value = false
            },
            {
                // This second lambda only clears the loading flag, so operateSuccess keeps its
                // previous value and its observers get no new update.
                loadingStatus.value = false
            }
        )
    }

    //发送邮箱验证码
    fun sendEmailCode(req:SendEmailVerificationCodeAndOnlyCheckReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.sendEmailVerificationCodeAndOnlyCheck(req)
                if (arn.code == 0){
                    operateSuccess.value = true
                    ToastUtils.showShort("发生验证码成功")
                }else{
                    operateSuccess.value = false
                    ToastUtils.showShort(arn.message)
                }
                loadingStatus.value = false
            },
            {
                // As in sendPhoneCode, operateSuccess is not updated in this lambda.
                loadingStatus.value = false
            }
        )
    }


    //校验邮箱验证码
    fun checkEmailCode(req:CheckEmailVerificationCodeReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.checkEmailVerificationCode(req)
                // A passing check posts true without a toast, and only a failing check shows
                // arn.message.
                if (arn.code == 0){
                    checkCodeSuccess.value = true
                }else{
                    checkCodeSuccess.value = false
                    ToastUtils.showShort(arn.message)
                }
                loadingStatus.value = false
            },
            {
                // Unlike sendPhoneCode and sendEmailCode, the second lambda here also posts false,
                // so an observer of checkCodeSuccess gets a value on this path too.
                checkCodeSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //校验手机号验证码
    fun checkPhoneCode(req:CheckVerificationCodeReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.checkVerificationCode(req)
                if (arn.code == 0){
                    checkCodeSuccess.value = true
                }else{
                    checkCodeSuccess.value = false
                    ToastUtils.showShort(arn.message)
                }
                loadingStatus.value = false
            },
            {
                checkCodeSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //手机号注册
    fun phoneCountryRegister(req:PhoneCountryRegisterReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.phoneCountryRegister(req)
                // A successful registration posts to registerSuccess rather than operateSuccess,
                // so the register screen observes a separate field.
                if (arn.code == 0){
                    registerSuccess.value = true
                }else{
                    registerSuccess.value = false
                    ToastUtils.showShort(arn.message)
                }
                loadingStatus.value = false
            },
            {
                registerSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //邮箱注册
    fun emailRegister(req:EmailRegisterReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.emailRegister(req)
                if (arn.code == 0){
                    registerSuccess.value = true
                }else{
                    registerSuccess.value = false
                    ToastUtils.showShort(arn.message)
                }
                loadingStatus.value = false
            },
            {
                registerSuccess.value = false
                loadingStatus.value = false
            }
        )
    }


    //邮箱注册修改密码
    fun emailRegisterUpdatePwd(req:EmailRegisterUpdatePwdReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.emailRegisterUpdatePwd(req)
                // Posts the comparison directly: code 0 gives true, and any other code gives
                // false.
                operateSuccess.value = arn.code == 0
                // arn.message is toasted on both success and failure here, unlike in the register
                // and check methods.
                ToastUtils.showShort(arn.message)
                loadingStatus.value = false
            },
            {
                operateSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //手机注册修改密码
    fun phoneCountryRegisterUpdatePwd(req:PhoneCountryRegisterUpdatePwdReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.phoneCountryRegisterUpdatePwd(req)
                operateSuccess.value = arn.code == 0
                ToastUtils.showShort(arn.message)
                loadingStatus.value = false
            },
            {
                operateSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //发送验证码(手机)
    fun sendVerificationCodeCommon(req: SendVerificationCodeCommonReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.sendVerificationCodeCommon(req)
                // The common send variants report through operateSuccess like sendPhoneCode, but
                // always toast the server message instead of a fixed text.
                operateSuccess.value = arn.code == 0
                ToastUtils.showShort(arn.message)

                loadingStatus.value = false
            },
            {
                operateSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //发送验证码(邮箱)
    fun sendEmailVerificationCodeCommon(req: SendEmailVerificationCodeCommonReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.sendEmailVerificationCodeCommon(req)
                operateSuccess.value = arn.code == 0
                ToastUtils.showShort(arn.message)
                loadingStatus.value = false
            },
            {
                operateSuccess.value = false
                loadingStatus.value = false
            }
        )
    }


    //修改密码
    fun resetPassword(req: ResetPassword) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.resetPassword(req)
                // Shares operateSuccess with the send and password methods, so an observer of that
                // field has to know which call it started.
                operateSuccess.value = arn.code == 0
                ToastUtils.showShort(arn.message)
                loadingStatus.value = false
            },
            {
                operateSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //修改手机号
    fun setUserMobilePhone(req: SetUserMobilePhoneReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.setUserMobilePhone(req)
                // A phone change reports on checkCodeSuccess, the same field the code checks use.
                checkCodeSuccess.value = arn.code == 0
                ToastUtils.showShort(arn.message)
                loadingStatus.value = false
            },
            {
                checkCodeSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

    //修改邮箱
    fun setUserEmail(req: SetUserEmailReq) {
        loadingStatus.value = true
        launch(
            {
                val arn = loginRepository.setUserEmail(req)
                // Like setUserMobilePhone, the email change reports on checkCodeSuccess.
                checkCodeSuccess.value = arn.code == 0
                ToastUtils.showShort(arn.message)
                loadingStatus.value = false
            },
            {
                checkCodeSuccess.value = false
                loadingStatus.value = false
            }
        )
    }

}
