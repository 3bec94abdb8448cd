/*
 * Loads a paged lesson list and runs three single-shot lesson requests, exposing every result
 * through LiveData. getData uses current to choose between a refresh (page 1 replaces the list and
 * toggles refreshStatus) and a load-more (later pages append and set loadMoreStatus). It advances
 * current only on success. The other three methods share the submit flag, setting it before launch
 * and clearing it on success and on failure. Nothing in this class resets current to 1.
 */
package com.solrirel.aclass.ui.main.home

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.classroom.bean.record.RTMTokenReq
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.requestBean.ReqPageLessonListForState
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean

class CourseListViewModel : BaseViewModel() {

    private val repository by lazy { CourseListRepository() }

    val groupList = MutableLiveData<MutableList<Record2>>(arrayListOf())

    /**
     * Page number for the next getData request; it starts at 1 and only grows after a successful
     * load, so a failed page is requested again with the same number.
     */
    var current = 1

    var size = 10

    val refreshStatus = MutableLiveData<Boolean>()

    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()

    /**
     * 网络传输过程中是否请求中的标志位
     */
    val submit = MutableLiveData<Boolean>()
    /**
     * 删除课程结果
     */
    val deleteResult = MutableLiveData<Boolean>()
    val beginLessonResult = MutableLiveData<LatelyLesson>()

    var rtmtokenValue = MutableLiveData<RTMTokenRes>()

    /**
     * @param lessonState 课程状态
     *
     */

    fun getData(lessonState: Int) {
        // Page 1 drives refreshStatus while any later page drives loadMoreStatus; the error branch
        // below uses the same test.
        if (current == 1)
            refreshStatus.value = true
        else
            loadMoreStatus.value = LoadMoreStatus.LOADING

        launch({
            val value =
                repository.getPageLessonListForState(ReqPageLessonListForState(current, size, lessonState))
            val records = value.records
            if (current == 1) {
                // A first page replaces the whole list, discarding records appended by earlier
                // load-more calls.
                groupList.value = records.toMutableList()
                refreshStatus.value = false

            }else {
                // Appends in place, then sets the same list again so observers see the new records.
                groupList.value?.addAll(records)
                groupList.value = groupList.value

            }

            // The response's page count is compared with the requested page before the increment
            // below: a count at or below it posts END, anything else COMPLETED.
            loadMoreStatus.value = when {
                (value.pages ?: 0) <= current -> {
                    LoadMoreStatus.END
                }
                else -> {
                    LoadMoreStatus.COMPLETED
                }
            }
            current++
        }, {
            if (current == 1)
                // A failed first page only stops the refresh indicator and leaves loadMoreStatus
                // unchanged.
                refreshStatus.value = false
            else
                loadMoreStatus.value = LoadMoreStatus.ERROR
        }, showErrorToast = true)
    }

    /**
     * 根据课程id获取当前课程信息
     */
    fun getCurrentLesson(lessonId: Int) {
        // The same submit flag is used by deleteLesson and getRTMToken; every path clears it when
        // done.
        submit.value = true
        launch({
            val value = repository.getCurrentLesson(RescanbeginLessonBean(lessonId, ""))
            beginLessonResult.value = value
            submit.value = false
        }, { submit.value = false })
    }

    /**
     * 删除课程
     */
    fun deleteLesson(lessonId: Int) {
        submit.value = true
        launch({
            val result = repository.deleteLesson(ResCoursesLessonDetailBean(lessonId))
            // The delete counts as successful only when the repository returns 0; any other value
            // or a failure posts false.
            deleteResult.value = result == 0
            submit.value = false
        }, {
            deleteResult.value = false
            submit.value = false
        })
    }

    fun getRTMToken(rtmUserId: Int, userRole: String) {
        submit.value = true
        launch({
            val value = repository.getRTMToken(RTMTokenReq(rtmUserId, userRole))
            rtmtokenValue.value = value
            submit.value = false
        }, {
            submit.value = false
        })
    }
}
