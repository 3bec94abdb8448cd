/*
 * Holds the lookup state for the add-friend screen. A query sets submitting to true, runs the
 * repository call through launch, and publishes the bean to friendResult.
 */
package com.solrirel.aclass.ui.main.friend.friendmanage

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.model.requestBean.QueryContactBeanByphone

class  AddFriendViewModel : BaseViewModel() {

    private val addFriendRepository:AddFriendRepository by lazy { AddFriendRepository() }
    val submitting = MutableLiveData<Boolean>()
    val friendResult = MutableLiveData<FriendBean>()

    fun queryContactByMobilePhone(account: String) {
        submitting.value = true
        launch(
            {
                    val friendBean = addFriendRepository.queryContactByMobilePhone(QueryContactBeanByphone(account))
                    // The typed account overwrites mobilePhone on the returned bean, so observers
                    // see the number the user entered.
                    friendBean.mobilePhone = account
                    friendResult.value = friendBean
                    // This is also reset in error, so a failed query still closes the dialog.
                    submitting.value = false
            }, error = {
                submitting.value = false
            })
    }
}
