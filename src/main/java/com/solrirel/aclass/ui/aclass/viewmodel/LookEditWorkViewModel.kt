/*
 * Drives the homework edit and review screen. Each action sets submitEditing to true, calls
 * HomeworkRepository inside launch, then clears the flag and posts its outcome to its own
 * LiveData. Edit and review share one busy flag, so an observer cannot tell which request is
 * running.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.EditHomeworkReq
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailBean
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailReq
import com.solrirel.aclass.model.requestBean.ReviewHomeWorkReq
import com.solrirel.aclass.ui.aclass.data.HomeworkRepository

class LookEditWorkViewModel : BaseViewModel() {

    /**
     * Created on first use, so the repository is only built once a request is made.
     */
    private val homeworkRepository by lazy {
        HomeworkRepository()
    }

    //编辑作业任务
    val submitEditing = MutableLiveData<Boolean>()

    //作业详情
    val homeworkUserDetailBean = MutableLiveData<HomeworkUserDetailBean>()


    //编辑作业成功
    val successEdit = MutableLiveData<Boolean>()

    //批改作业成功
    val successReview = MutableLiveData<Boolean>()

    val success = MutableLiveData<Boolean>()

    /**
     * 编辑作业
     */
    fun editHomework(bean: EditHomeworkReq) {
        submitEditing.value = true
        launch(
            {
                val statusCode = homeworkRepository.editHomework(bean)
                submitEditing.value = false
                // A status code of 0 counts as success; any other code posts false.
                successEdit.value = statusCode == 0
            },
            {
                // The second block passed to launch clears the busy flag and posts false, so the
                // screen is not left waiting.
                submitEditing.value = false
                successEdit.value = false
            }
        )
    }

    /**
     * 批改作业
     */
    fun reviewHomework(bean: ReviewHomeWorkReq) {
        submitEditing.value = true
        launch(
            {
                val statusCode = homeworkRepository.reviewHomeWork(bean)
                submitEditing.value = false
                successReview.value = statusCode == 0
            },
            {
                submitEditing.value = false
                successReview.value = false
            }
        )
    }

    /**
     * 获取作业详情
     */
    fun getHomeworkUserDetail(bean:HomeworkUserDetailReq) {
        // The second block is empty, so if this request fails the detail LiveData keeps its last
        // value and no flag changes.
        launch(
            {
                val homeworkDetailBean = homeworkRepository.getHomeworkUserDetail(bean)
                homeworkUserDetailBean.value = homeworkDetailBean
            },
            {
            }
        )
    }


}
