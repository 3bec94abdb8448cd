/*
 * Holds LiveData state for a teacher's homework detail screen: it loads one homework's detail for
 * a class, and it deletes or stops a homework through HomeworkRepository. Each public method sets
 * submitting to true before calling BaseViewModel's launch, and both lambdas passed to launch set
 * it back to false. Delete and stop turn the repository's result code into a Boolean on their own
 * LiveData.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.HomeworkDetailReq
import com.solrirel.aclass.model.requestBean.OperatHomeWorkReq
import com.solrirel.aclass.model.requestBean.TeacherHomeworkDetailBean
import com.solrirel.aclass.ui.aclass.data.HomeworkRepository

class TeacherWorkDetailViewModel : BaseViewModel() {

    /**
     * The repository is created on first use and then reused by all three operations.
     */
    private val homeworkRepository by lazy { HomeworkRepository() }

    val teacherHomeworkDetailBean = MutableLiveData<TeacherHomeworkDetailBean>()

    val deleteSuccess = MutableLiveData<Boolean>()

    val stopSuccess = MutableLiveData<Boolean>()

    val success = MutableLiveData<Boolean>()

    val submitting = MutableLiveData<Boolean>()

    /**
     * The detail request is built from homeworkId and classId, and the loaded bean is posted to
     * teacherHomeworkDetailBean.
     */
    fun getTeacherHomeworkDetail(homeworkId: Int, classId: Int) {
        submitting.value = true
        launch(
                {
                    teacherHomeworkDetailBean.value = homeworkRepository.getTeacherHomeworkDetail(HomeworkDetailReq(homeworkId, classId))
                    success.value = true
                    submitting.value = false
                },
                {
                    submitting.value = false
                    success.value = true
                }
        )
    }

    /**
     * deleteSuccess becomes true only when the repository returns 0. Any other code, such as 1,
     * becomes false.
     */
    fun deleteHomework(req: OperatHomeWorkReq) {
        submitting.value = true
        launch(
                {
                    deleteSuccess.value = homeworkRepository.deleteHomework(req) == 0
                    submitting.value = false
                },
                {
                    submitting.value = false
                    deleteSuccess.value = false
                }
        )
    }

    /**
     * This works like deleteHomework. stopSuccess is true only for a result code of 0 and is false
     * for any other code or a failed call.
     */
    fun stopHomework(req: OperatHomeWorkReq) {
        submitting.value = true
        launch(
                {
                    stopSuccess.value = homeworkRepository.stopHomework(req) == 0
                    submitting.value = false
                },
                {
                    submitting.value = false
                    stopSuccess.value = false
                }
        )
    }
}
