/*
 * Sends a feedback request through ComRepository and reports it through two LiveData flags:
 * submitting is true while the call runs, and success becomes true only when the repository
 * returns 0, or false if the call errors.
 */
package com.solrirel.aclass.ui.main.mine.about

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.file.data.FeedbackReq
import com.solrirel.aclass.ui.main.ComRepository

class AppFeedbackViewModel : BaseViewModel() {

    private val comRepository by lazy { ComRepository() }

    val submitting = MutableLiveData<Boolean>()

    val success = MutableLiveData<Boolean>()

    fun feedback(bean: FeedbackReq) {
        submitting.value = true
        launch(block = {
            val result = comRepository.feedback(bean)
            success.value = (0 == result)
            submitting.value = false
        }, error = {
            submitting.value = false
            success.value = false
        }, showErrorToast = true)
    }
}
