/*
 * Runs a settings screen's network actions through SetRepository with BaseViewModel's launch,
 * which takes a success block and a failure block, and publishes results as LiveData. Every action
 * sets the shared submitting flag true first and false again in both blocks.
 */
package com.solrirel.aclass.ui.set

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.bean.GetActivityResp
import com.solrirel.aclass.model.bean.UserDetailInfo
import com.solrirel.aclass.model.requestBean.ResEmptyBean

class SetViewModel : BaseViewModel() {

    /**
     * Built on first access, not when the view model is created.
     */
    private val repository: SetRepository by lazy {
        SetRepository()
    }
    val submitting = MutableLiveData<Boolean>()

    //结果
    val loginResult = MutableLiveData<Boolean>()

    val userInfo = MutableLiveData<UserDetailInfo>()
    val activityInfo = MutableLiveData<GetActivityResp>()


    val codeResult =  MutableLiveData<String>()

    /**
     * loginResult is true only when the repository call completes; the failure block posts false
     * instead.
     */
    fun loginout() {
        submitting.value = true
        launch({
            repository.loginout(ResEmptyBean())
            submitting.value = false
            loginResult.value = true
        }, {
            submitting.value = false
            loginResult.value = false
        })
    }

    /**
     * On failure userInfo keeps its previous value and only submitting is reset.
     */
    fun getUserInfo_2(){
        submitting.value = true
        launch({
            val info = repository.getUser()
            userInfo.value = info
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun getAppActivity(){
        submitting.value = true
        launch({
            val resp = repository.getAppActivity()
            activityInfo.value = resp
            submitting.value = false
        }, {
            submitting.value = false
        })
    }


    /**
     * codeResult receives the repository's string unchanged.
     */
    fun getActivityQRCode() {
        submitting.value = true
        launch({
            val response = repository.getActivityQRCode()
            codeResult.value = response
            submitting.value = false
        }, {
            submitting.value = false
        })
    }
}
