/*
 * Loads one student's homework detail by id. The submitting flag goes true, and a request built
 * from the id is sent through HomeworkRepository inside launch. The result is posted to
 * studentHomeworkDetailBean.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailBean
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailReq
import com.solrirel.aclass.ui.aclass.data.HomeworkRepository

class StudentWorkDetailViewModel : BaseViewModel() {

    private val homeworkRepository by lazy {
        HomeworkRepository()
    }

    //正在提交
    val submitting = MutableLiveData<Boolean>()

    //学生作业详情
    val studentHomeworkDetailBean = MutableLiveData<StudentHomeworkDetailBean>()

    val success = MutableLiveData<Boolean>()

    /**
     * 学生获取作业详情
     */
    fun getStudentHomeworkDetail(homeworkId: Int) {
        // Set before launch so observers see the busy state as soon as the call starts.
        submitting.value = true
        launch(
            {
                val homeworkReq = StudentHomeworkDetailReq(homeworkId)
                val studentHomeworkDetailBean =
                    homeworkRepository.getStudentHomeworkDetail(homeworkReq)
                // The detail is posted before success and submitting change, so observers of those
                // flags can already read the new detail.
                this.studentHomeworkDetailBean.value = studentHomeworkDetailBean
                success.value = true
                submitting.value = false
            },
            {
                submitting.value = false
                success.value = true
            }
        )
    }
}
