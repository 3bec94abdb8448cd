/*
 * Submits new homework through HomeworkRepository inside BaseViewModel's launch, and exposes the
 * request's progress in submitting and its outcome in success as LiveData for observers.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResAddHomeworkBean
import com.solrirel.aclass.ui.aclass.data.HomeworkRepository

class AddHomeworkViewModel : BaseViewModel() {

    private val homeworkRepository by lazy { HomeworkRepository() }

    val submitting = MutableLiveData<Boolean>()

    val success = MutableLiveData<Boolean>()

    fun addHomework(bean: ResAddHomeworkBean) {
        // Set before launching so observers see the busy state; both the result path and the error
        // block reset it to false.
        submitting.value = true
        launch(block = {
            val arn = homeworkRepository.addHomework(bean)
            if (arn.code == 0) {
                // Only a response code of 0 counts as success; any other code sets false and
                // toasts the returned message.
                success.value = true
            } else {
                success.value = false
                ToastUtils.showShort(arn.message)
            }
            submitting.value = false
        }, error = {
            submitting.value = false
            success.value = false
        }, showErrorToast = true)
    }

}
