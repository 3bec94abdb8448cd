/*
 * Loads a lesson's detail, remark list, interaction results and playback record, and deletes
 * lessons. Each outcome is published through its own LiveData for the screen to observe. Each
 * method builds a request from the lesson id and calls CourseRepository or FeedBackRepository
 * inside launch, then writes the result to a field. The remark load and delete share submit as a
 * busy flag, while refreshStatus tracks only the playback load. The second lambda passed to launch
 * resets these flags, so a failed call does not leave them true.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.classroom.bean.record.getRecordingReq
import com.solrirel.aclass.classroom.bean.record.getRecordingRes
import com.solrirel.aclass.model.requestBean.Records
import com.solrirel.aclass.model.requestBean.ReqqueryLessonRemarksBean
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.ui.aclass.data.CourseRepository
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.feedback.FeedBackRepository
import com.solrirel.aclass.ui.feedback.InteractResult
import com.solrirel.aclass.ui.feedback.InteractResultReq

class CourseDetailViewModel : BaseViewModel() {

    /**
     * Built on first use, so a model that never calls a course method never creates it.
     */
    private val courseRepository by lazy { CourseRepository() }
    private val feedbackrepository by lazy { FeedBackRepository() }
    /**
     * True while a remark load or delete is running. Both share it, so whichever call finishes
     * first sets it false.
     */
    var submit: MutableLiveData<Boolean> = MutableLiveData()
    val success: MutableLiveData<Boolean> = MutableLiveData()
    //课堂详情
    val lessonDetail = MutableLiveData<LessionDetailBean>()
    //课堂互动评价
    var GroupList: MutableLiveData<List<Records>> = MutableLiveData()
    //互动反馈
    var interactResultList: MutableLiveData<List<InteractResult>> = MutableLiveData()
    //回放详情
    var RecordingRes = MutableLiveData<getRecordingRes>()
    //回放详情加载状态
    val refreshStatus =  MutableLiveData<Boolean>()

    fun getData(lessonId: Int) {
        launch({
            val bean = ResCoursesLessonDetailBean(lessonId)
            // Assigned through value, so this block must run on the main thread, as LiveData
            // requires.
            lessonDetail.value = courseRepository.getCoursesLessonDetail(bean)
        }, {
            it.printStackTrace()
        })
    }

    fun getfeedBackData(lessonId: Int) {
        submit.value = true
        launch({
            val bean = ReqqueryLessonRemarksBean(lessonId)
            val res = feedbackrepository.queryLessonRemarks(bean)
            // Only the list part of the response is kept.
            GroupList.value = res.list
            submit.value = false
        }, {
            submit.value=false
        })
    }

    fun getInteractResult(lessonId:Int,classId:Int){
        launch( {
            val req = InteractResultReq(lessonId,classId)
            val res = feedbackrepository.getInteractResult(req)
            interactResultList.value = res
        },{})
    }

    fun deleteLesson(lessonId: Int){
        submit.value = true
        launch( {
            val bean = ResCoursesLessonDetailBean(lessonId)
            val res = courseRepository.deleteLesson(bean)
            // Only a result of 0 counts as success. For example, 0 gives true, and 1 or -1 gives
            // false.
            success.value = res == 0
            submit.value = false
        },{
            success.value = false
            submit.value = false
        })
    }

    /**
     * Takes the lesson id as a String, unlike the Int used by the other methods.
     */
    fun getRecordDetail(lessonId: String) {
        refreshStatus.value = true
        launch({
            val rq = getRecordingReq(lessonId = lessonId)
            RecordingRes.value = courseRepository.getRecordDetail(rq)
            refreshStatus.value = false
        },{
            refreshStatus.value = false
        })
    }


}
