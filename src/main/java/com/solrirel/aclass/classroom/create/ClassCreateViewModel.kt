/*
 * Holds the state for creating a class. addClass sets submitting, builds the request inside
 * launch, stores the returned classId, then sets success to true and submitting to false. On
 * failure, both are set to false.
 */
package com.solrirel.aclass.classroom.create

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResAddClassBean

class ClassCreateViewModel  : BaseViewModel() {
    val submitting = MutableLiveData<Boolean>()
    val success = MutableLiveData<Boolean>()
    private val repository: ClassCreateRepository by lazy { ClassCreateRepository() }


    //公开classId
    var classId: Int = 0


    /**
     * 发布班级
     */
    fun addClass(classname: String) {
        submitting.value = true
        launch({
            val requestbeen = ResAddClassBean(classname)
            var r = repository.addClass(requestbeen)
            // classId is set before success, so its observers read the new class.
            classId=r?.classId!!
            success.value = true
            submitting.value = false
        }, {
            submitting.value = false
            success.value = false
        })
    }




}
