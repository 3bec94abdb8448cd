package com.solrirel.aclass.ui.cloud.testpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperResp
import com.solrirel.aclass.ui.cloud.exercises.EditTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperStatusReq
import com.solrirel.aclass.ui.cloud.testpaper.data.TestPaperRepository

class EditTestQuestionModel : BaseViewModel() {

    private val testPaperRepository by lazy {
        TestPaperRepository()
    }

    val loading = MutableLiveData<Boolean>()
    val submitting = MutableLiveData<Boolean>()
    val addTestPaperResp = MutableLiveData<AddTestPaperResp>()

    fun editTestPaperStatus(bean: OperateTestPaperStatusReq) {
        // True once the status request succeeded; the failure path sets it false.
        launch({
            testPaperRepository.editTestPaperStatus(bean)
            submitting.value = true
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    /**
     * 新增文本试题
     */
    fun addTextQuestion(bean: AddTestPaperReq) {
        launch({
            val addTextQuestion = testPaperRepository.addTextQuestion(bean)
            // Published even when null, so observers must handle a null response.
            addTestPaperResp.value = addTextQuestion
            addTextQuestion?.let {
                // Only a non-null response chains a status update for its examId, which sets
                // submitting true when that call succeeds.
                editTestPaperStatus(OperateTestPaperStatusReq(it.examId, 1))
            }
        }, {
        }, showErrorToast = true)
    }

    /**
     * 修改文本试题
     */
    fun editTextQuestion(bean: EditTestPaperReq) {
        // True once the edit succeeded, false when it fails.
        launch(
            {
                testPaperRepository.editTextQuestion(bean)
                submitting.value = true
            },
            {
                submitting.value = false
            }, showErrorToast = true
        )
    }
}
