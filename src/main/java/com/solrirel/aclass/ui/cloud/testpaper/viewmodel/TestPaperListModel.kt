/*
 * Backs a test paper list screen. queryAllTestPaper wraps the role in a request, fetches the
 * papers through the repository and publishes them in mList. refreshStatus is true only from the
 * call's start until either block finishes. deleteTestPaper reports its outcome through
 * submitting.
 */
package com.solrirel.aclass.ui.cloud.testpaper.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.QueryAllTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.testpaper.data.TestPaperRepository

class TestPaperListModel : BaseViewModel() {

    private val testPaperRepository by lazy { TestPaperRepository() }

    val refreshStatus = MutableLiveData<Boolean>()

    var mList = MutableLiveData<List<TestPaperBean>?>()


    val submitting = MutableLiveData<Boolean>()

    /**
     * 拉取数据
     */
    fun queryAllTestPaper(role: String) {
        refreshStatus.value = true
        launch({
            val resp = testPaperRepository.queryAllTestPaper(QueryAllTestPaperReq(role))
            mList.value = resp
            refreshStatus.value = false
        },{
            refreshStatus.value = false
        }, showErrorToast = true)
    }

    /**
     * 删除操作
     */
    fun deleteTestPaper(bean: OperateTestPaperReq) {
        // Reset first so that observers see true only when this delete returns code 0; any other
        // code, or the second block, leaves it false.
        submitting.value = false
        launch({
            val resp = testPaperRepository.deleteTestPaper(bean)
            submitting.value = resp == 0
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }


}
