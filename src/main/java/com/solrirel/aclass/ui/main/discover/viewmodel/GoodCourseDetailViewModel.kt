/*
 * Loads a course's detail and its video play authorization, and adds the course to or removes it
 * from the user's course list, publishing each result through LiveData. Every request sets
 * submitting to true before launching, and both its success and error blocks set it back to false.
 * Add and remove also report their outcome through modify.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthBean
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthReq

class GoodCourseDetailViewModel : BaseViewModel() {
    /**
     * Created on first use, so the repository exists only once a request is made.
     */
    val repository: GoodCourseRepository by lazy { GoodCourseRepository() }

    val selectCourseSection = MutableLiveData<Int>()
    val submitting = MutableLiveData<Boolean>()
    /**
     * True after an add or remove call returns, false when it fails; the two fetches never set it.
     */
    val modify = MutableLiveData<Boolean>()

    val goodCourseDetailResult = MutableLiveData<GoodCourseDetailResult>()

    val videoPlayAuthBean = MutableLiveData<VideoPlayAuthBean>()

    fun getVodDetails(request: GoodCourseDetailReq) {
        // Set before launch so observers see the busy state at once.
        submitting.value = true
        launch({
            val result = repository.getVodDetails(request)
            goodCourseDetailResult.value = result
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun getVideoPlayAuth(request: VideoPlayAuthReq) {
        submitting.value = true
        launch({
            val bean = repository.getVideoPlayAuth(request);
            videoPlayAuthBean.value = bean
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    /**
     * Unlike the two fetches, add and remove pass showErrorToast = true to launch.
     */
    fun addVodUser(req: GoodCourseDetailReq) {
        submitting.value = true
        launch({
            // Only result code 0 shows the toast, but modify still becomes true for any code that
            // returns normally.
            val resultCode = repository.addVodUser(req).toInt();
            if (resultCode == 0) {
                ToastUtils.showLong("已添加到我的课程")
            }
            submitting.value = false
            modify.value = true
        }, {
            submitting.value = false
            modify.value = false
        }, showErrorToast = true)
    }

    fun removeVodUser(req: GoodCourseDetailReq) {
        submitting.value = true
        launch({
            // Same pattern as add: only code 0 toasts, and any normal return sets modify to true.
            val resultCode = repository.removeVodUser(req).toInt();
            if (resultCode == 0) {
                ToastUtils.showLong("从我的课程中已移除")
            }
            submitting.value = false
            modify.value = true
        }, {
            submitting.value = false
            modify.value = false
        }, showErrorToast = true)
    }
}
