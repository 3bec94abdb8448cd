/*
 * Holds recharge-screen state as LiveData. getData loads the goods list into GroupList and toggles
 * refreshStatus. addorder submits an order for a goods id and an optional code, then publishes the
 * reply in addorderResult. getAccountInfo publishes the account data in accountInfo. Every call
 * runs through the base class launch with a success block and a second block. Because addorder and
 * getAccountInfo share the submiting flag, an observer cannot tell which one is in progress.
 */
package com.solrirel.aclass.ui.account

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.file.data.AccountInfo
import com.solrirel.aclass.ui.cloud.file.data.AddOrderReq
import com.solrirel.aclass.ui.cloud.file.data.GoodBean
import com.solrirel.aclass.ui.cloud.file.data.GoodListReq
import com.solrirel.aclass.ui.cloud.file.data.addorderInfo

class RechargeViewModel : BaseViewModel() {

    /**
     * Built on first use, so a model that never makes a request never creates a repository.
     */
    private val repository: PayRepository by lazy { PayRepository() }

    val addorderResult = MutableLiveData<addorderInfo>()

    val submiting = MutableLiveData<Boolean>()

    /**
     * Starts as an empty list, so observers get a non-null value before getData has finished.
     */
    val GroupList = MutableLiveData<MutableList<GoodBean>>(arrayListOf())

    val refreshStatus = MutableLiveData<Boolean>()

    val accountInfo = MutableLiveData<AccountInfo>()

    fun getData() {
        refreshStatus.value = true
        launch({
            refreshStatus.value = false
            val data = repository.getGoodList(GoodListReq())
            GroupList.value =
                data!!.goodsRecords.toMutableList()
        }, {
            refreshStatus.value = false
        })
    }



    fun addorder(goodid: Int,memcCode: String? = null) {
        submiting.value = true
        launch({
            val data = repository.addOrder(AddOrderReq(goodid,memcCode))
            addorderResult.value = data!!
            submiting.value = false
        }, {
            submiting.value = false
        })
    }

    fun getAccountInfo() {
        submiting.value = true
        launch({
            val data = repository.getAccountInfo(GoodListReq())
            submiting.value = false
            accountInfo.value = data
        }, {
            submiting.value = false
        },showErrorToast = true)
    }

}
