/*
 * Loads cloud-storage info: getCloudInfo sets submitting to true and asks FileManagerRepository
 * for the info. On success it clears submitting and publishes the bean; on failure it only clears
 * submitting, and launch shows an error toast.
 */
package com.solrirel.aclass.ui.main.cloud

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.file.data.CloudInfoBean
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq
import com.solrirel.aclass.ui.cloud.file.viewmodel.FileManagerRepository

class CloudViewModel : BaseViewModel() {
    val submitting = MutableLiveData<Boolean>()
    val cloudInfoBean = MutableLiveData<CloudInfoBean>()

    private val fileManagerRepository:FileManagerRepository by lazy { FileManagerRepository() }

    //获取网盘信息
    fun getCloudInfo() {
        submitting.value = true
        launch({
            val bean = fileManagerRepository.getCloudInfo(NoParamReq())
            // submitting is cleared before the bean is published.
            submitting.value = false
            cloudInfoBean.value = bean
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }
}
