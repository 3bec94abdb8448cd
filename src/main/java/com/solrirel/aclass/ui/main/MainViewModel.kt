/*
 * Runs network calls through repositories and publishes their results in LiveData fields that the
 * main screen observes. Each public method wraps one repository call in the inherited launch
 * helper, passing a success block and an error block. Most methods raise submitting before the
 * call and lower it in both blocks, so a progress indicator can follow them. querySystemSetting
 * and flarumSynLogin leave submitting untouched and pass empty error blocks. Repositories are
 * built lazily on first use.
 */
package com.solrirel.aclass.ui.main

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.bean.SystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingResp
import com.solrirel.aclass.model.bean.VersionBean
import com.solrirel.aclass.model.requestBean.DeviceMappingReq
import com.solrirel.aclass.model.requestBean.ResVersionBean
import com.solrirel.aclass.ui.cloud.file.data.AccountInfo
import com.solrirel.aclass.ui.cloud.file.data.CloudInfoBean
import com.solrirel.aclass.ui.cloud.file.data.GoodListReq
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq
import com.solrirel.aclass.ui.cloud.file.viewmodel.FileManagerRepository
import com.solrirel.aclass.ui.main.home.HomeRepository
import com.solrirel.aclass.ui.set.SetRepository

class MainViewModel : BaseViewModel() {

    /**
     * Created on first access, so a view model whose methods are never called builds no
     * repository.
     */
    private val repository by lazy { ComRepository() }

    private val homeRepository by lazy { HomeRepository() }
    private val setRepository by lazy { SetRepository() }
    val submitting: MutableLiveData<Boolean> = MutableLiveData() //请求时连接状态
    val result: MutableLiveData<Boolean> = MutableLiveData() //请求结果回调 成功 失败
    var versionBeanLiveData: MutableLiveData<VersionBean> = MutableLiveData()
    val cloudInfoBean: MutableLiveData<CloudInfoBean> = MutableLiveData()
    val accountInfo: MutableLiveData<AccountInfo> = MutableLiveData()
    var systemSetting: MutableLiveData<SystemSettingResp> = MutableLiveData()
    var fraumToken: MutableLiveData<String>  = MutableLiveData()


    /**
     * 获取版本信息
     */
    fun getUpgradeInfo(version: String) {
        // Set before launch is called, so observers see the busy state from the start; both the
        // success block and the error block lower it again.
        submitting.value = true
        launch({
            val resVersionBean = ResVersionBean("androidPhone", version)
            val versionBean = repository.getUpgradeInfo(resVersionBean)
            versionBeanLiveData.value = versionBean
            // result turns true only after versionBeanLiveData holds the new value, and the error
            // block sets it false, so observers can read it as the outcome of this call.
            result.value = true
            submitting.value = false
        }, {
            result.value = false
            submitting.value = false
        })
    }

    /**
     * 获取云盘信息
     */
    fun getCloudInfo() {
        submitting.value = true
        launch({
            val cloudInfoBean = fileManagerRepository.getCloudInfo(NoParamReq())
            submitting.value = false
            // The "this." prefix is needed because the local val of the same name shadows the
            // property.
            this.cloudInfoBean.value = cloudInfoBean
        }, {
            submitting.value = false
        }, showErrorToast = false)
    }


    fun getAccountInfo_2() {
        submitting.value = true
        launch({
            val accountInfo = repository.getAccountInfo(GoodListReq())
            submitting.value = false
            this.accountInfo.value = accountInfo
        }, {
            submitting.value = false
        }, showErrorToast = false)
    }

    fun deviceMapping(req: DeviceMappingReq) {
        submitting.value = true
        launch({
            repository.deviceMapping(req)
            submitting.value = false
        }, {
            submitting.value = false
        }, showErrorToast = false)
    }

    fun querySystemSetting(request: SystemSettingReq) {
        launch({
            val systemSettingResp: SystemSettingResp? = homeRepository.querySystemSetting(request)
            // The response type is nullable and is posted as is, so observers of systemSetting may
            // receive null.
            systemSetting.value = systemSettingResp
        }, {
        })
    }

    fun flarumSynLogin() {
        launch({
            val loginBean = setRepository.flarumSynLogin()
            fraumToken.value = loginBean.token
        }, {
        })

    }

    //========================云盘↓=========================
    private val fileManagerRepository by lazy { FileManagerRepository() }




}
