/*
 * Loads a class's courses for a given year and month, starts a lesson, and fetches an RTM token,
 * each through CourseRepository inside launch with a success block and a failure block. Each
 * request sets a busy flag (refreshStatus or submit) true before it starts and false in both
 * blocks, and results reach observers through LiveData.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.classroom.bean.record.RTMTokenReq
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean
import com.solrirel.aclass.model.requestBean.ResqueryCoursesBean
import com.solrirel.aclass.ui.aclass.data.CourseBean
import com.solrirel.aclass.ui.aclass.data.CourseRepository

class CourseViewModel : BaseViewModel() {
    /**
     * Created on first use and shared by all three requests.
     */
    private val courseRepository by lazy { CourseRepository() }

    // 课程列表
    val courseList = MutableLiveData<List<CourseBean>>()
    // 提交状态
    val submit = MutableLiveData<Boolean>()
    // 刷新状态
    val refreshStatus = MutableLiveData<Boolean>()
    // 开始上课信息
    val beginLessonResult = MutableLiveData<LatelyLesson>()
    // RTM token值
    var rtmtokenValue = MutableLiveData<RTMTokenRes>()

    fun refreshProjectList(classId: Int, year: Int, mouth: Int) {
        refreshStatus.value = true
        launch({
            val bean = ResqueryCoursesBean(classId, year, mouth)
            val data = courseRepository.getCourseList(bean)
            // A null records field sets courseList to null, so observers must accept null.
            courseList.value = data.records?.toMutableList()
            refreshStatus.value = false
        }, {
            // On failure only the flag is cleared, so courseList keeps its previous value.
            refreshStatus.value = false
        })
    }

    /**
     * 开始上课
     */
    fun getCurrentLesson(lessonId: Int) {
        // submit is shared with getRTMToken, so observers see one busy flag for both requests.
        submit.value = true
        launch({
            val bean = RescanbeginLessonBean(lessonId, "")
            val res = courseRepository.getCurrentLesson(bean)
            beginLessonResult.value = res
            submit.value = false
        }, {
            submit.value = false
        })
    }

    fun getRTMToken(lessonId: Int, userRole: String) {
        submit.value = true
        launch({
            val req = RTMTokenReq(lessonId, userRole)
            val token = courseRepository.getRTMToken(req)
            rtmtokenValue.value = token
            submit.value = false
        }, {
            submit.value = false
        })
    }

}
