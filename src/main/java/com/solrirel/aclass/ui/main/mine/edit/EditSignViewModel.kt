/*
 * Submits the class introduction edit for EditSignActivity. editClassIntroduction raises
 * submitting, then calls the repository inside launch. The first block sets classsuccess to true
 * and the second sets it to false. Both blocks clear submitting, which closes the activity's
 * progress dialog.
 */
package com.solrirel.aclass.ui.main.mine.edit

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResClassIntroductionBean

class EditSignViewModel : BaseViewModel() {
    private val repository by lazy { EditSignRepository() }

    val submitting = MutableLiveData<Boolean>()
    val classsuccess = MutableLiveData<Boolean>()

    /**
     * 编辑公开课程介绍信息
     */
    fun editClassIntroduction(classId: Int, contactComment: String) {
        // Set before the coroutine starts, so the progress dialog appears immediately.
        submitting.value = true
        launch({
            val response =
                repository.editClassIntroduction(ResClassIntroductionBean(classId, contactComment))
            classsuccess.value = true
            submitting.value = false
        }, {
            classsuccess.value = false
            submitting.value = false
        })
    }


}
