/*
 * Passes lesson-list, lesson-status, lesson-deletion and RTM-token requests to the shared Retrofit
 * API service and returns each payload unwrapped by apiData(). It keeps no state, so calls need no
 * order, but each suspends and must run in a coroutine.
 */
package com.solrirel.aclass.ui.main.home

import com.solrirel.aclass.classroom.bean.record.RTMTokenReq
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.requestBean.ReqPageLessonListForState
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean
import com.solrirel.aclass.model.requestBean.resPageLessonListForState

class CourseListRepository {


    suspend fun getPageLessonListForState(request: ReqPageLessonListForState): resPageLessonListForState {
        return RetrofitClient.apiService.getPageLessonListForState(request).apiData()
    }
    /**
     * Calls the getLessonStatus endpoint, not one named for the current lesson, and returns its
     * payload as a LatelyLesson.
     */
    suspend fun getCurrentLesson(request: RescanbeginLessonBean): LatelyLesson {
        return RetrofitClient.apiService.getLessonStatus(request).apiData()

    }

    /**
     * Returns the Int payload exactly as apiData() gives it, without checking or changing it.
     */
    suspend fun deleteLesson(request: ResCoursesLessonDetailBean): Int {
        return RetrofitClient.apiService.deleteLesson(request).apiData()
    }

    suspend fun getRTMToken(request: RTMTokenReq): RTMTokenRes {
        return RetrofitClient.apiService.getRTMToken(request).apiData()
    }

}
