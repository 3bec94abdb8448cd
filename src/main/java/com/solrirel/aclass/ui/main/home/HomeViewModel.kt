/*
 * Holds the home screen's state as LiveData and fills it by running repository calls through the
 * inherited launch helper, each call with a success block and a failure block. Two paged lists,
 * class groups and classroom lessons, share one page counter, refreshStatus and loadMoreStatus.
 * For both lists the first page replaces the list and later pages append to it. The one-shot
 * actions raise submit before the call and lower it on both success and failure, so observers can
 * show a busy state. Other calls only publish their result, or discard it, and ignore failures.
 */
package com.solrirel.aclass.ui.main.home

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.classroom.bean.record.RTMTokenReq
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.bean.Record
import com.solrirel.aclass.model.bean.RedPointBean
import com.solrirel.aclass.model.bean.SaveSystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingResp
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.requestBean.ReqPageLessonListForState
import com.solrirel.aclass.model.requestBean.ReqsearchLesson
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.model.requestBean.ResQueryClassBean
import com.solrirel.aclass.model.requestBean.ResSearchLesson
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean

class HomeViewModel : BaseViewModel(){

    /**
     * Used by the class list, lesson search, membership, red-dot and setting calls. The classroom
     * list, delete and RTM token calls use repository below instead.
     */
    private val homeRepository by lazy { HomeRepository() }
    val groupList = MutableLiveData<List<Record>>(ArrayList())
    val groupList2 = MutableLiveData<List<Record2>>(ArrayList())
    val refreshStatus = MutableLiveData<Boolean>()
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    var submit = MutableLiveData<Boolean>()

    val beginLessonResult = MutableLiveData<LatelyLesson>() //最近一节课返回数据
    var addmemSucsess = MutableLiveData<Boolean>()
    //我的课程红点数
    var redDotNum = MutableLiveData<RedPointBean>()

    /**
     * Next page to request, shared by getData and getClassRoomData. It is increased only after a
     * successful page, so a failed page is requested again with the same number. Page 1 is treated
     * as a refresh.
     */
    var current = 1
    var size = 10

    var searchResult = MutableLiveData<ResSearchLesson>()
    var systemSetting = MutableLiveData<SystemSettingResp>()

    /**
     * 班级列表
     */
    fun getData() {
        // With current at 1 the refresh flag is shown. Any later page shows the load-more state
        // instead.
        if (current == 1)
            refreshStatus.value = true
        else loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val resQueryClassBean =
                ResQueryClassBean(current = current, size = size)
            val queryClassListBean = homeRepository.getclassList(resQueryClassBean)
            if (current == 1){
                groupList.value = queryClassListBean.records
                refreshStatus.value = false
            }else{
                (groupList.value as MutableList<Record>?)?.let { it.addAll(queryClassListBean.records)
                }
                groupList.value = groupList.value
            }
            // For example, with pages 3 and current 3 the status becomes END and current moves to
            // 4. With current 2 it is COMPLETED and more can be loaded.
            loadMoreStatus.value = if (queryClassListBean.pages == current) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            current++
        }, { _ ->
            if (current == 1)
                // On failure the page counter is left unchanged. The first page only hides the
                // refresh flag, while later pages report ERROR.
                refreshStatus.value = false
            else loadMoreStatus.value = LoadMoreStatus.ERROR
        }, showErrorToast = true)
    }

    /**
     * 获取最近的课程
     */
    fun getCurrentLesson(lessonId : Int){
        submit.value = true
        launch( {
                val res = RescanbeginLessonBean(lessonId = lessonId, roomUserToken = "")
                val data = homeRepository.getCurrentLesson(res)
                beginLessonResult.value = data
                submit.value = false
            },
            { _ ->
                submit.value = false
            })

    }


    /**
     * 通过班级码搜索课程
     */
    fun searchLesson(classNumber: Int) {
        submit.value = true
        launch({
            val reqsearchLesson = ReqsearchLesson(classNumber= classNumber)
            val resSearchLesson =
                homeRepository.searchLesson(reqsearchLesson)
            searchResult.value = resSearchLesson
            submit.value = false
        }, { _ ->
            submit.value = false
        }
        )
    }

    /**
     * 加入班级接口
     */
    fun addClassMember(classId: Int, userids: ArrayList<Int>, classCreatedUserId: Int) {
        submit.value = true
        launch({
            val info = ResAddMemClassBean(classId, userids, classCreatedUserId)
            val result = homeRepository.addClassMember(info)
            // Success is reported whenever the call returns without failing. The returned value is
            // not inspected.
            addmemSucsess.value = true
            submit.value = false
        }, { _ ->
            addmemSucsess.value = false
            submit.value = false
        })
    }

    /**
     * 获取我的课程红点数
     */
    fun getMyLessonRedDot(){
        launch({
            val ms = homeRepository.getMyLessonRedDot()
            // The failure block is empty, so a failure leaves redDotNum at its previous value.
            redDotNum.value = ms

        }, { _ ->

        })

    }

    /**
     * 点击后清空课程红点
     *
     */
    fun clickLessonRedDot(){
        launch({
            // The returned value is discarded and failures are ignored, so nothing observes
            // whether clearing succeeded.
            val result = homeRepository.clickLessonRedDot()

        },{ _ ->
        })
    }

    /**
     * 查询系统设置
     */
    fun querySystemSetting(request: SystemSettingReq){
        launch({
            val data = homeRepository.querySystemSetting(request)
            systemSetting.value = data

        },{ _ ->
        })
    }

    /**
     * 修改用户设置
     */
    fun saveUserSetting(request : SaveSystemSettingReq){
        launch({
            // No LiveData reflects the outcome of this save, on success or failure.
            val result = homeRepository.saveUserSetting(request)

        },{ _ ->


        })
    }

    /**
     * Lazily created on first use by the classroom list, delete and RTM token calls.
     */
    private val repository by lazy { CourseListRepository() }

    /**
     * 获取课堂列表
     */
    fun getClassRoomData() {
        // Uses the same current, refreshStatus and loadMoreStatus as getData. Loading one list
        // after the other therefore continues from the other's page unless current is first set
        // back to 1.
        if (current == 1)
            refreshStatus.value = true
        else loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val courseListBean = repository.getPageLessonListForState(
                ReqPageLessonListForState(
                    current = current,
                    size = size,
                    lessonStateCode = 5
                )
            )

            val lessonList = courseListBean.records
            if (current == 1){
                groupList2.value = lessonList
                refreshStatus.value = false
            }else{
                (groupList2.value as MutableList<Record2>?)?.let { it.addAll(lessonList)
                }
                groupList2.value = groupList2.value
            }
            val currentConfirm = courseListBean.pages
            loadMoreStatus.value =
                if (currentConfirm == current) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            current++
        }, { _ ->
            if (current == 1)
                refreshStatus.value = false
            else loadMoreStatus.value = LoadMoreStatus.ERROR
        }, showErrorToast = true)
    }

    val deleteResult = MutableLiveData<Boolean>()
    /**
     * 取消课堂
     */
    fun deleteLesson(lessonId: Int) {
        submit.value = true
        launch({
            val request = ResCoursesLessonDetailBean(lessonId)
            val resultCode = repository.deleteLesson(request)
            // Only a result code of 0 counts as deleted. Any other code, or a failure, gives
            // false.
            deleteResult.value = resultCode == 0
            submit.value = false
        }, { _ ->
            deleteResult.value = false
            submit.value = false
        })
    }

    var rtmtokenValue = MutableLiveData<RTMTokenRes>()

    /**
     * 获取rtm token
     */
    fun getRTMToken(RTMUserId : Int,userRole: String){
        submit.value = true
        launch({
            // The RTMUserId argument is sent as the request's lessonId.
            val res = RTMTokenReq(lessonId = RTMUserId, userRole = userRole)
            val data = repository.getRTMToken(res)
            rtmtokenValue.value = data
            submit.value = false
        },{ _ ->
            submit.value = false
        })
    }


}
