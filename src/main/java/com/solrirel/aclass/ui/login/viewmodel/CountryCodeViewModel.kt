/*
 * Fetches the country code list from the repository inside launch and publishes it through list.
 * refreshStatus is set true before the request and false again afterwards.
 */
package com.solrirel.aclass.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.CountryCodeBean
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq
import com.solrirel.aclass.ui.login.data.LoginV2Repository

class CountryCodeViewModel : BaseViewModel() {


    private val loginRepository by lazy { LoginV2Repository() }

    val refreshStatus = MutableLiveData<Boolean>()
    /**
     * Starts as an empty list, so observers see a non-null value before getData finishes.
     */
    val list = MutableLiveData<List<CountryCodeBean>>(mutableListOf())

    fun getData() {
        refreshStatus.value = true
        launch({
            val result = loginRepository.getCountryCode(NoParamReq())
            list.value = result.countryCode
            refreshStatus.value = false
        }, {
            // The second lambda given to launch also clears refreshStatus, so the loading flag is
            // reset on that path too.
            refreshStatus.value = false
        })
    }
}
