/*
 * Holds the LiveData that EditNickNameActivity observes and runs two update requests through
 * EditNickNameRepository inside launch. Each request raises submitting before starting, then
 * clears it in both the first and the second block passed to launch, setting its own result flag
 * in each.
 */
package com.solrirel.aclass.ui.main.mine.edit

import androidx.lifecycle.MutableLiveData

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.AddContactBean
import com.solrirel.aclass.model.requestBean.ResClassNickNameBean

class EditNickNameViewModel : BaseViewModel() {
    private   val repository:EditNickNameRepository by lazy { EditNickNameRepository() }
    var submitting = MutableLiveData<Boolean>()
    var success = MutableLiveData<Boolean>()
    var ClassNickSuccess = MutableLiveData<Boolean>()
    /**
     * Sets success to true before clearing submitting, and posts friend_number_changed only after
     * repository.setContactComment returns.
     */
    fun setContactComment(contactUserId: Int,contactComment:String) {
        submitting.value = true
        launch({
            val AddContactBean = AddContactBean(
                    contactComment,contactUserId)
            repository.setContactComment(AddContactBean)
            this@EditNickNameViewModel.success.value = true
            LiveEventBus.get("friend_number_changed", Boolean::class.javaObjectType).post(true)
            this@EditNickNameViewModel.submitting.value = false
        }, {
            this@EditNickNameViewModel.success.value = false
            this@EditNickNameViewModel.submitting.value = false
        })
    }
    fun editClassMemberNickName(classid: Int,contactComment: String) {
        // Reset first so that a true left over from an earlier call is not seen again before this
        // request finishes.
        ClassNickSuccess.value = false
        submitting.value = true
        launch({
            val ResClassNickNameBean = ResClassNickNameBean(
                    classid,contactComment)
            repository.editClassMemberNickName(ResClassNickNameBean)
            this@EditNickNameViewModel.ClassNickSuccess.value = true
            this@EditNickNameViewModel.submitting.value = false
        }, {
            this@EditNickNameViewModel.ClassNickSuccess.value = false
            this@EditNickNameViewModel.submitting.value = false
        })
    }

}
