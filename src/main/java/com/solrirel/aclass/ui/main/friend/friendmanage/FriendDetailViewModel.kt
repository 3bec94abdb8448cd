/*
 * Exposes adding and deleting a contact to the UI through LiveData flags. Each call sets
 * submitting to true and clears its own success flag, runs the repository request through launch,
 * and then sets the flags from the outcome. The submitting flag is shared by both operations.
 */
package com.solrirel.aclass.ui.main.friend.friendmanage

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.AddContactBean
import com.solrirel.aclass.model.requestBean.DeteleContactBean

/**
 * For: 联系人详情viewmodel
 */
class FriendDetailViewModel : BaseViewModel() {

    /**
     * Created on first use, so a view model that never adds or deletes a contact never builds a
     * repository.
     */
    private val friendDetailRepository by lazy {
        FriendDetailRepository()
    }

    val submitting = MutableLiveData<Boolean>()//添加，请求中

    val addsuccess = MutableLiveData<Boolean>()//添加联系人

    val deletesuccess = MutableLiveData<Boolean>()//删除联系人

    /**
     * 添加联系人
     */
    fun addContact(contactUserId:Int,contactComment: String){
        // Clearing addsuccess before the request means an observer that sees true knows it came
        // from this call, not an earlier one.
        submitting.value =true
        addsuccess.value=false
        launch(
            block = {
                val params = AddContactBean(contactComment,contactUserId)
                friendDetailRepository.addContact(params)
                addsuccess.value = true
                submitting.value =false
            },
            error = {
                submitting.value =false
                addsuccess.value = false
            }
        )
    }

    /**
     * 删除联系人
     */
    fun deteleContact(contactUserId: Int){

        submitting.value =true
        deletesuccess.value = false
        launch(
            block = {
                val params = DeteleContactBean(contactUserId)
                friendDetailRepository.deteleContact(params)
                deletesuccess.value = true
                submitting.value =false
            },
            error = {
                deletesuccess.value = false
                submitting.value =false
            }
        )
    }
}
