/*
 * Loads a test paper and deletes its questions, publishing results through two LiveData fields
 * from repository calls run in BaseViewModel's launch. The paper query publishes the first element
 * of the result to mData, while deletion clears submitting and then sets it from the returned
 * code.
 */
package com.solrirel.aclass.ui.cloud.testpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.DeleteTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.testpaper.data.TestPaperRepository

class EditTestPaperModel : BaseViewModel() {
    private val testPaperRepository by lazy {
        TestPaperRepository()
    }

    val submitting = MutableLiveData<Boolean>()
    var mData = MutableLiveData<TestPaperBean>()


    fun queryTestPaper(bean: OperateTestPaperReq) {
        launch(
            {
                val testPaperRepository = testPaperRepository.queryTestPaper(bean)
                // Only the first element is published, so the query result must be non-empty.
                mData.value = testPaperRepository[0]
            },
            {

            },
            showErrorToast = true
        )
    }

    fun deleteTestQuestion(bean: DeleteTestQuestionReq) {
        // Cleared before the request, so observers see true only after this deletion returns zero.
        submitting.value = false
        launch({
            val deleteTestQuestion = testPaperRepository.deleteTestQuestion(bean)
            // A result that converts to 0 gives true; 1 or -1 gives false.
            submitting.value = if (deleteTestQuestion.toInt() == 0) {
                true
            } else {
                false
            }
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

}
