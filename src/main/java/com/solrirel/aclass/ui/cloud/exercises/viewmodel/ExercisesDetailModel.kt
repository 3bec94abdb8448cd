/*
 * Loads and deletes one question through the repository inside launch. submitting tracks the
 * detail load and deleteIng tracks the delete. getQuestion sets submitting to true, stores the
 * fetched bean in detailBean, then clears submitting; its error path clears submitting too.
 */
package com.solrirel.aclass.ui.cloud.exercises.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.QuestionBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionIdReq
import com.solrirel.aclass.ui.cloud.exercises.data.ExercisesListRepository

class ExercisesDetailModel : BaseViewModel() {
    private val exercisesListRepository by lazy { ExercisesListRepository() }
    val submitting = MutableLiveData<Boolean>()
    val deleteIng = MutableLiveData<Boolean>()
    /**
     * detailBean is set only when getQuestion succeeds, so it keeps its previous value after a
     * failed load.
     */
    val detailBean = MutableLiveData<QuestionBean>()

    /**
     * 删除
     */
    fun deleteQuestion(bean: QuestionIdReq) {
        deleteIng.value = true
        // deleteIng becomes false only when the delete succeeded; a failure only closes the
        // progress dialog (through submitting), so the screen stays open.
        launch(
            block = {
                exercisesListRepository.deleteQuestion(bean)
                deleteIng.value = false
            },
            error = {
                submitting.value = false
            },
            showErrorToast = true
        )
    }

    /**
     * 查询详情
     */
    fun getQuestion(bean: QuestionIdReq) {
        // submitting is cleared on both paths, so an observer waiting for false sees it whether or
        // not the load worked.
        submitting.value = true
        launch(
            block = {
                detailBean.value = exercisesListRepository.getQuestion(bean)
                submitting.value = false
            },
            error = {
                submitting.value = false
            },
            showErrorToast = true
        )
    }
}
