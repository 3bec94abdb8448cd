/*
 * Thin suspend wrapper over RetrofitClient.apiService for the account flows: each method forwards
 * its request bean to the same-named service call and hands back what that call returns. Only
 * getCountryCode unwraps its response through apiData() into a typed result. Every other method
 * returns the raw ApiResultNull, so callers such as view models must read success or error from it
 * themselves. The class holds no state, so any instance can be used and its calls need no
 * particular order here.
 */
package com.solrirel.aclass.ui.login.data

import com.solrirel.aclass.model.api.ApiResultNull
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.ui.cloud.exercises.CheckEmailVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.CheckVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.CountryCodeResp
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
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq

class LoginV2Repository {
    /**
     * NoParamReq carries no fields; the returned CountryCodeResp is what apiData() extracts from
     * the service response, not the response itself.
     */
    suspend fun getCountryCode(bean: NoParamReq): CountryCodeResp {
        return RetrofitClient.apiService.getCountryCode(bean).apiData()
    }

    suspend fun sendEmailVerificationCodeAndOnlyCheck(bean: SendEmailVerificationCodeAndOnlyCheckReq): ApiResultNull {
        return RetrofitClient.apiService.sendEmailVerificationCodeAndOnlyCheck(bean);
    }

    suspend fun checkEmailVerificationCode(bean: CheckEmailVerificationCodeReq): ApiResultNull {
        return RetrofitClient.apiService.checkEmailVerificationCode(bean);
    }

    suspend fun sendVerificationCodeAndOnlyCheck(bean: SendVerificationCodeAndOnlyCheckReq): ApiResultNull {
        return RetrofitClient.apiService.sendVerificationCodeAndOnlyCheck(bean);
    }

    suspend fun checkVerificationCode(bean: CheckVerificationCodeReq): ApiResultNull {
        return RetrofitClient.apiService.checkVerificationCode(bean);
    }

    suspend fun phoneCountryRegister(bean: PhoneCountryRegisterReq): ApiResultNull {
        return RetrofitClient.apiService.phoneCountryRegister(bean);
    }

    suspend fun emailRegister(bean: EmailRegisterReq): ApiResultNull {
        return RetrofitClient.apiService.emailRegister(bean);
    }

    suspend fun phoneCountryRegisterUpdatePwd(bean: PhoneCountryRegisterUpdatePwdReq): ApiResultNull {
        return RetrofitClient.apiService.phoneCountryRegisterUpdatePwd(bean);
    }

    suspend fun emailRegisterUpdatePwd(bean: EmailRegisterUpdatePwdReq): ApiResultNull {
        return RetrofitClient.apiService.emailRegisterUpdatePwd(bean);
    }

    /**
     * The Common send methods take a purpose string; BindAccountActivity passes
     * PhoneCodeType.BIND.type here and EmailCodeType.BIND.type to the email variant below.
     */
    suspend fun sendVerificationCodeCommon(bean: SendVerificationCodeCommonReq): ApiResultNull {
        return RetrofitClient.apiService.sendVerificationCodeCommon(bean);
    }

    suspend fun sendEmailVerificationCodeCommon(bean: SendEmailVerificationCodeCommonReq): ApiResultNull {
        return RetrofitClient.apiService.sendEmailVerificationCodeCommon(bean);
    }

    /**
     * Takes the ResetPassword bean from model.requestBean rather than a ui.cloud.exercises request
     * type like the other methods.
     */
    suspend fun resetPassword(bean: ResetPassword): ApiResultNull {
        return RetrofitClient.apiService.resetPassword(bean);
    }

    /**
     * Like the rest, these return ApiResultNull, so no updated user data comes back through this
     * repository.
     */
    suspend fun setUserMobilePhone(bean: SetUserMobilePhoneReq): ApiResultNull {
        return RetrofitClient.apiService.setUserMobilePhone(bean);
    }

    suspend fun setUserEmail(bean: SetUserEmailReq): ApiResultNull {
        return RetrofitClient.apiService.setUserEmail(bean);
    }

}
