/*
 * Wraps the homework endpoints of the shared Retrofit API service in suspend functions that must
 * be called from a coroutine. Each method passes its request object straight to one service call,
 * and all but addHomework convert the response with apiData(). Callers therefore get a bean or
 * Int? instead of the raw response. The class keeps no state, so calls need no set order.
 */
package com.solrirel.aclass.ui.aclass.data

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.EditHomeworkReq
import com.solrirel.aclass.model.requestBean.HomeWorkListBean
import com.solrirel.aclass.model.requestBean.HomeWorkListReq
import com.solrirel.aclass.model.requestBean.HomeworkDetailReq
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailBean
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailReq
import com.solrirel.aclass.model.requestBean.OperatHomeWorkReq
import com.solrirel.aclass.model.requestBean.ResAddHomeworkBean
import com.solrirel.aclass.model.requestBean.ReviewHomeWorkReq
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailBean
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailReq
import com.solrirel.aclass.model.requestBean.TeacherHomeworkDetailBean

class HomeworkRepository {
    /**
     * Unlike every other method here, this returns the service result as is, without apiData(),
     * and its return type is inferred. The caller must unwrap it.
     */
    suspend fun addHomework(request: ResAddHomeworkBean) =
        RetrofitClient.apiService.addHomework(request)

    suspend fun getHomeworkList(request: HomeWorkListReq): HomeWorkListBean {
        return RetrofitClient.apiService.getHomeworkList(request).apiData()
    }

    suspend fun getTeacherHomeworkDetail(request: HomeworkDetailReq): TeacherHomeworkDetailBean? {
        return RetrofitClient.apiService.getTeacherHomeworkDetail(request).apiData()
    }

    /**
     * The service method is named getHomeworkDetailForStudent, not getStudentHomeworkDetail.
     */
    suspend fun getStudentHomeworkDetail(request: StudentHomeworkDetailReq): StudentHomeworkDetailBean? {
        return RetrofitClient.apiService.getHomeworkDetailForStudent(request).apiData()
    }

    suspend fun editHomework(request: EditHomeworkReq): Int? {
        return RetrofitClient.apiService.editHomeworkResult(request).apiData()
    }

    suspend fun getHomeworkUserDetail(request: HomeworkUserDetailReq): HomeworkUserDetailBean? {
        return RetrofitClient.apiService.getHomeworkUserDetail(request).apiData()
    }

    suspend fun reviewHomeWork(request: ReviewHomeWorkReq): Int? {
        return RetrofitClient.apiService.reviewHomeWork(request).apiData()
    }

    /**
     * Stop and delete take the same OperatHomeWorkReq type, so one request object fits either
     * call. Only the service endpoint differs.
     */
    suspend fun stopHomework(request: OperatHomeWorkReq): Int? {
        return RetrofitClient.apiService.stopHomework(request).apiData()
    }

    suspend fun deleteHomework(request: OperatHomeWorkReq): Int? {
        return RetrofitClient.apiService.deleteHomework(request).apiData()
    }
}
