/*
 * Wraps the app's remote course, lesson, recording and class endpoints as suspend calls. Each
 * method passes its request object unchanged to the matching method on the shared
 * RetrofitClient.apiService and returns what apiData() yields from that response. The class holds
 * no state, so its calls can run in any order. Callers must invoke them from a coroutine, and no
 * errors are caught here.
 */
package com.solrirel.aclass.ui.aclass.data

import com.solrirel.aclass.classroom.bean.record.RTMTokenReq
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.classroom.bean.record.getRecordingReq
import com.solrirel.aclass.classroom.bean.record.getRecordingRes
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddPublicLessonBean
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.model.requestBean.ResEmptyBean
import com.solrirel.aclass.model.requestBean.ResUpdateLessonBean
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean
import com.solrirel.aclass.model.requestBean.ResqueryCoursesBean

class CourseRepository {


    suspend fun getCourseList(request: ResqueryCoursesBean): CourseListBean {
        return RetrofitClient.apiService.queryCourses(request).apiData()
    }

    suspend fun getCoursesLessonDetail(request: ResCoursesLessonDetailBean): LessionDetailBean {
        return RetrofitClient.apiService.getCoursesLessonDetail(request).apiData()
    }

    suspend fun addLesson(request: ResAddLessonBean): Int {
        return RetrofitClient.apiService.addLesson(request).apiData()
    }

    suspend fun addPublicLesson(request: ResAddPublicLessonBean): Int {
        return RetrofitClient.apiService.addPublicLesson(request).apiData()
    }

    /**
     * This uses the same ResAddLessonBean as addLesson but calls a separate endpoint, so the
     * method chosen, not the request type, decides the server route.
     */
    suspend fun addLessonOrPublic(request: ResAddLessonBean): Int {
        return RetrofitClient.apiService.addLessonOrPublic(request).apiData()
    }

    suspend fun updateLesson(request: ResUpdateLessonBean): Int {
        return RetrofitClient.apiService.updateLesson(request).apiData()
    }

    /**
     * This reuses the request type of getCoursesLessonDetail, so one bean can feed both the lookup
     * and the delete.
     */
    suspend fun deleteLesson(request: ResCoursesLessonDetailBean): Int {
        return RetrofitClient.apiService.deleteLesson(request).apiData()
    }

    /**
     * The endpoint names differ from these method names: getRecording here and getLessonStatus in
     * getCurrentLesson.
     */
    suspend fun getRecordDetail(request: getRecordingReq): getRecordingRes {
        return RetrofitClient.apiService.getRecording(request).apiData()
    }

    suspend fun getCurrentLesson(request: RescanbeginLessonBean): LatelyLesson {
        return RetrofitClient.apiService.getLessonStatus(request).apiData()
    }

    suspend fun getRTMToken(request: RTMTokenReq): RTMTokenRes {
        return RetrofitClient.apiService.getRTMToken(request).apiData()
    }
    /**
     * The caller supplies no filter, only a ResEmptyBean.
     */
    suspend fun getCreatedClassList(request: ResEmptyBean): List<CreatedClassListBean> {
        return RetrofitClient.apiService.getCreatedClassList(request).apiData()
    }

}
