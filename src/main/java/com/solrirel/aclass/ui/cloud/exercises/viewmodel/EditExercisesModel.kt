/*
 * Sends add and edit requests for a question through the repository inside BaseViewModel's launch,
 * and reports progress and outcome through LiveData. Each call first sets loading to true. When
 * the call returns, it clears loading, posts whether the response code was 0 into submitting (for
 * an add) or editing (for an edit), and shows the server message as a toast. On error it clears
 * loading and posts false.
 */
package com.solrirel.aclass.ui.cloud.exercises.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.AddQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.EditQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.data.ExercisesListRepository

class EditExercisesModel : BaseViewModel() {
    private val exercisesListRepository by lazy { ExercisesListRepository() }
    val loading = MutableLiveData<Boolean>()
    val submitting = MutableLiveData<Boolean>()
    /**
     * editing holds the outcome of editQuestion apart from submitting, so an observer can tell an
     * edit result from an add result.
     */
    val editing = MutableLiveData<Boolean>()

    /**
     * 添加题目
     */
    fun addQuestionDirectory(bean: AddQuestionReq) {
        loading.value = true
        // A result code of 0 counts as success; any other code posts false but still shows the
        // server message.
        launch(
            block = {
                val result = exercisesListRepository.addQuestion(bean)
                loading.value = false
                submitting.value = result.code == 0
                ToastUtils.showShort(result.message)
            },
            error = {
                loading.value = false
                submitting.value = false
            },
            showErrorToast = true
        )
    }

    /**
     * 修改内容
     */
    fun editQuestion(bean: EditQuestionReq) {
        loading.value = true
        launch(
            block = {
                val result = exercisesListRepository.editQuestion(bean)
                loading.value = false
                editing.value = result.code == 0
                ToastUtils.showShort(result.message)
            },
            error = {
                loading.value = false
                editing.value = false
            },
            showErrorToast = true
        )
    }
}
