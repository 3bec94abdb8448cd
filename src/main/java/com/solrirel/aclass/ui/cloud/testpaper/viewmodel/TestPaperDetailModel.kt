/*
 * Exposes a test paper's data and request outcomes as LiveData for observers to watch. Each public
 * method sends one request through the repository inside launch and writes the reply to its
 * LiveData. Every method except queryTestPaper shares the submitting flag, so an observer of it
 * cannot tell which request last set it.
 */
package com.solrirel.aclass.ui.cloud.testpaper.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.BeginTestPaperRes
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.QueryResultRes
import com.solrirel.aclass.ui.cloud.exercises.SubmitTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.exercises.beginLessonTestQuestionReq
import com.solrirel.aclass.ui.cloud.testpaper.data.TestPaperRepository

class TestPaperDetailModel : BaseViewModel() {


    /**
     * Created on first use, so no repository exists until a request method runs.
     */
    private val testPaperRepository: TestPaperRepository by lazy { TestPaperRepository() }

    val refreshStatus = MutableLiveData<Boolean>()

    val beginresult = MutableLiveData<BeginTestPaperRes>()

    var mData = MutableLiveData<TestPaperBean>()
    var studentquereyResult = MutableLiveData<QueryResultRes>()

    val submitting = MutableLiveData<Boolean>()
    val submitquestionresult = MutableLiveData<Boolean>()


    fun queryTestPaper(bean: OperateTestPaperReq) {
        launch({
            var listData = testPaperRepository.queryTestPaper(bean)
            // Publishes only the first paper of the returned list, so the list must hold at least
            // one entry.
            mData.value = listData[0]
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
        }, null, true)
    }


    fun deleteTestPaper(bean: OperateTestPaperReq) {
        // Reset before the call, so a value left over from an earlier request cannot stand for
        // this one.
        submitting.value = false
        launch({
            var res = testPaperRepository.deleteTestPaper(bean)
            // True only for a return code of 0: for example, 0 gives true and 1 gives false.
            submitting.value = res == 0
        }, {
            submitting.value = false
        }, null, true)
    }

    fun beginLessonQuestion(bean: beginLessonTestQuestionReq) {
        submitting.value = false
        launch({
            var res = testPaperRepository.beginLessonQuestion(bean)
            beginresult.value = (res)
            submitting.value = false
        }, {
            submitting.value = false
        }, null, true)
    }

    fun submitTestPaperAnswer(bean: SubmitTestQuestionReq) {
        submitting.value = false
        submitquestionresult.value = false
        launch({
            var res = testPaperRepository.submitTestPaperAnswer(bean)
            // The return code goes to submitting, while submitquestionresult turns true whenever
            // the call returns, even for a nonzero code.
            submitting.value = res == 0
            submitquestionresult.value = true
        }, {
            submitting.value = false
             submitquestionresult.value = false
        }, null, true)
    }

    fun queryResult(bean: beginLessonTestQuestionReq) {
        submitting.value = false
        launch({
            var res = testPaperRepository.queryResult(bean)
            studentquereyResult.value = (res)
            submitting.value = false
        }, {
            submitting.value = false
        }, null, true)
    }



}
