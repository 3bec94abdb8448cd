/*
 * Sends a real-name identification request with the name, card number and three image URLs, then
 * marks the cached user as identified. Observers read progress from submitting and the outcome
 * from result.
 */
package com.solrirel.aclass.ui.main.mine.auto

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResIdentificationBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.ComRepository

class AutoViewModel : BaseViewModel() {
    private val autoRepository: ComRepository by lazy {
        ComRepository()
    }

    val submitting: MutableLiveData<Boolean> = MutableLiveData()

    val result: MutableLiveData<Boolean> = MutableLiveData()

    fun identification(realName: String, idCardNumber: String, frontUrl: String, backUrl: String, holdUrl: String) {
        submitting.value = true
        launch ({
            val requestBean = ResIdentificationBean(realName, idCardNumber, frontUrl, backUrl, holdUrl)
            autoRepository.identification(requestBean)
            // Runs only if the repository call did not throw. With no cached user, the flag update
            // is skipped, yet result still becomes true.
            UserInfoStore.getUserInfo()?.let {
                it.isIdentification = 1
                UserInfoStore.setUserInfo(it)
            }
            submitting.value = false
            result.value = true
        }, error = { _ ->
            submitting.value = false
            result.value = false
        }, showErrorToast = true)
    }
}
