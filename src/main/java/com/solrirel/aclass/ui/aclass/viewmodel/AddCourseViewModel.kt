/*
 * Submits new or updated lessons through CourseRepository and reports progress through two
 * LiveData flags. Both methods raise submitting, run the request in launch, then set success from
 * the result and lower submitting. The failure lambda lowers submitting and sets success to false.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResUpdateLessonBean
import com.solrirel.aclass.ui.aclass.data.CourseRepository

class AddCourseViewModel : BaseViewModel() {

    val submitting = MutableLiveData<Boolean>()
    val success = MutableLiveData<Boolean>()
    private val courseRepository by lazy { CourseRepository() }

    /**
     * 走请求，发布课堂
     */
    fun getData(bean: ResAddLessonBean) {
        submitting.value = true
        launch({
            courseRepository.addLesson(bean).apply {
                success.value = this == 0
                submitting.value = false
            }
        }, {
            submitting.value = false
            success.value = false
        })
    }

    /**
     * 走请求，更新课堂
     */
    fun updateData(bean: ResUpdateLessonBean) {
        submitting.value = true
        launch({
            courseRepository.updateLesson(bean).apply {
                // As with adding, only a result of 0 counts as a successful update, so -1, for
                // example, sets success to false.
                success.value = this == 0
                submitting.value = false
            }
        }, {
            submitting.value = false
            success.value = false
        })
    }

}
