/*
 * Requests adverts through a lazily created SplashRepository and publishes the list to adverts. It
 * sets submitting true before the launch and false again when the block completes or the error
 * branch runs. Failures raise no error toast.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.main.discover.data.AdvertBean
import com.solrirel.aclass.ui.main.discover.data.AdvertReq

class SplashViewModel : BaseViewModel() {
    val repository: SplashRepository by lazy {
        SplashRepository()
    }

    val submitting = MutableLiveData<Boolean>()
    val adverts = MutableLiveData<List<AdvertBean>>()

    fun advert(req: AdvertReq) {
        submitting.value = true
        launch(
            block = {
                submitting.value = true
                val result = repository.advert(req)
                adverts.value = result
                submitting.value = false
            },
            error = {
                submitting.value = false
            },
            showErrorToast = false
        )
    }
}
