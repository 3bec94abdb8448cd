/*
 * Sends each quiz operation to the backend through RetrofitClient.apiService and returns what
 * apiData() extracts from that call's response. The class keeps no state, so calls need no setup
 * and can run in any order, but every method is a suspend function and must be called from a
 * coroutine. Each method passes its request straight through, with no checks or changes.
 */
package com.solrirel.aclass.ui.cloud.testpaper.data

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperResp
import com.solrirel.aclass.ui.cloud.exercises.BeginTestPaperRes
import com.solrirel.aclass.ui.cloud.exercises.DeleteTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.EditTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperStatusReq
import com.solrirel.aclass.ui.cloud.exercises.QueryAllTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.QueryResultRes
import com.solrirel.aclass.ui.cloud.exercises.SubmitTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.exercises.TestPaperResultRes
import com.solrirel.aclass.ui.cloud.exercises.beginLessonTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.endTestQuestionReq

//测验的接口统一管理类
class TestPaperRepository {
    //添加问题列表
   suspend fun addTextQuestion(request: AddTestPaperReq): AddTestPaperResp {
       // The created quiz comes back as an AddTestPaperResp, not as a plain Int like the edit
       // calls.
       return RetrofitClient.apiService.addTextQuestion(request).apiData()
   }
   //查询课程单个测验
    suspend fun queryTestPaper(request: OperateTestPaperReq): List<TestPaperBean> {
        // Uses the same request type as deleteTestPaper, yet returns a list of TestPaperBean.
        return RetrofitClient.apiService.queryTestPaper(request).apiData()
    }
    //查询课程所有测验
    suspend fun queryAllTestPaper(request: QueryAllTestPaperReq): List<TestPaperBean> {
        return RetrofitClient.apiService.queryAllTestPaper(request).apiData()
    }
    //编辑测验
   suspend fun editTextQuestion(request: EditTestPaperReq): Int {
       return RetrofitClient.apiService.editTextQuestion(request).apiData()
   }
    /*删除测验*/
    suspend fun deleteTestPaper(request: OperateTestPaperReq): Int {
        // Both delete calls return an Int from apiData(), as the edit and status calls do.
        return RetrofitClient.apiService.deleteTestPaper(request).apiData()
    }
    /*删除测验问题*/
    suspend fun deleteTestQuestion(request: DeleteTestQuestionReq): Int {
        return RetrofitClient.apiService.deleteTestQuestion(request).apiData()
    }
    //修改测验状态
   suspend fun editTestPaperStatus(request: OperateTestPaperStatusReq): Int {
       return RetrofitClient.apiService.editTestPaperStatus(request).apiData()
   }
    //开始课堂测验
   suspend fun beginLessonQuestion(request: beginLessonTestQuestionReq):BeginTestPaperRes{
        // The repository method name differs from the API method it calls: beginLessonQuestion
        // forwards to beginLessonTestQuestion.
        return RetrofitClient.apiService.beginLessonTestQuestion(request).apiData()
    }
    //提交测验答案
    suspend fun submitTestPaperAnswer(request: SubmitTestQuestionReq):Int{
        return RetrofitClient.apiService.submitTestPaperAnswer(request).apiData()
    }
    //结束测验接口
    suspend fun endTestPaperAnswer(request: endTestQuestionReq):Int{
        return RetrofitClient.apiService.endTestPaperAnswer(request).apiData()
    }
    //关闭测验接口
    suspend fun closeTestPaperAnswer(request: endTestQuestionReq):Int{
        // Takes the same endTestQuestionReq as endTestPaperAnswer but calls a different endpoint,
        // closeTestPaperAnswer.
        return RetrofitClient.apiService.closeTestPaperAnswer(request).apiData()
    }

    //获取考试结果
    suspend fun examResult(request: beginLessonTestQuestionReq):TestPaperResultRes{
        // Reuses the request type of beginLessonQuestion, so one request object can start a quiz
        // and later fetch its result.
        return RetrofitClient.apiService.examResult(request).apiData()
    }

    //查询考试结果
    suspend fun queryResult(request: beginLessonTestQuestionReq):QueryResultRes{
        // Same request type as examResult, but the response is a QueryResultRes, not a
        // TestPaperResultRes.
        return RetrofitClient.apiService.queryResult(request).apiData()
    }
}
