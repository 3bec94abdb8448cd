/*
 * Drives profile editing: updateUserInfo and updateUserIcon each set a busy flag, call
 * EditMineRepository inside launch, and report success or failure through their own LiveData, so
 * the two requests never share a flag.
 */
package com.solrirel.aclass.ui.main.mine.edit

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.UpdateUserBean
import com.solrirel.aclass.model.requestBean.UpdateUserIconBean

class EditMineViewModel : BaseViewModel() {

    private val repository: EditMineRepository by lazy {
        EditMineRepository()
    }

    val submitting: MutableLiveData<Boolean> = MutableLiveData()
    val classsuccess: MutableLiveData<Boolean>  = MutableLiveData()
    val updateiconSuccess: MutableLiveData<Boolean>  = MutableLiveData()
    val updateing: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The Int returned by the repository is discarded; only whether the call completes decides
     * classsuccess. On both paths the result flag is set before submitting is cleared.
     */
    fun updateUserInfo(nickName: String, gender: String, signature: String) {
        submitting.value = true
        launch(block = {
            repository.updateUserInfo(UpdateUserBean(nickName, gender, signature))
            classsuccess.value = true
            submitting.value = false
        }, error = { _ ->
            classsuccess.value = false
            submitting.value = false
        })
    }

    /**
     * Mirrors updateUserInfo, using updateing and updateiconSuccess as its own pair of flags.
     */
    fun updateUserIcon(iconPath: String) {
        updateing.value = true
        launch(block = {
            repository.updateUserIcon(UpdateUserIconBean(iconPath))
            updateiconSuccess.value = true
            updateing.value = false
        }, error = { _ ->
            updateiconSuccess.value = false
            updateing.value = false
        })
    }

}
