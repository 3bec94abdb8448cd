/*
 * Drives a screen that submits lessons and lists created classes through CourseRepository. Each
 * method sets submitting to true, runs the request inside launch, then writes success or classlist
 * and sets submitting back to false. The second lambda does the same reset when the request fails.
 * The two add methods share submitting and success, so overlapping calls overwrite each other's
 * values.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddPublicLessonBean
import com.solrirel.aclass.model.requestBean.ResEmptyBean
import com.solrirel.aclass.ui.aclass.data.CourseRepository
import com.solrirel.aclass.ui.aclass.data.CreatedClassListBean

class AddClassRoomViewModel:BaseViewModel() {

    val submitting = MutableLiveData<Boolean>()
    val success = MutableLiveData<Boolean>()
    val classlist = MutableLiveData<MutableList<CreatedClassListBean>>()
    private val courseRepository by lazy { CourseRepository() }

    fun addPublicLesson(bean: ResAddPublicLessonBean) {
        submitting.value = true
        launch({
            courseRepository.addPublicLesson(bean).apply {
                // The repository result counts as success only when it equals 0, so 0 gives true
                // and any other value, such as 1, gives false.
                success.value = this == 0
                submitting.value = false
            }
        }, {
            submitting.value = false
            success.value = false
        })
    }

    fun addLessonOrPublic(bean: ResAddLessonBean) {
        submitting.value = true
        launch({
            courseRepository.addLessonOrPublic(bean).apply {
                success.value = this == 0
                submitting.value = false
            }
        }, {
            submitting.value = false
            success.value = false
        })
    }

    fun getCreatedClassList() {
        submitting.value = true
        launch({
            courseRepository.getCreatedClassList(ResEmptyBean()).also {
                classlist.value = it.toMutableList()
                submitting.value = false
            }
        }, {
            // On failure classlist keeps its previous value, and only the busy flag is cleared.
            submitting.value = false
        })
    }
}
