/*
 * Turns a lesson search result into a join prompt: an already-joined result shows a toast,
 * otherwise a confirm dialog describes the lesson and, on confirm, asks the view model to add the
 * current user to the lesson's class.
 */
package com.solrirel.aclass.ui.main.home

import androidx.lifecycle.Observer
import com.solrirel.aclass.model.requestBean.ResSearchLesson
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.base.ToastManager

internal class HomeFragmentLessonObserver(private val fragment: HomeFragment) : Observer<ResSearchLesson> {
    override fun onChanged(t: ResSearchLesson) {
        val isJoin = t.isJoin
        // Only an isJoin of exactly 0 counts as not joined; null or any other value is treated as
        // joined.
        if (isJoin == null || isJoin != 0) {
            ToastManager.showShort("你已经加入了")
        } else {
            ConfirmDialog
                    .normalWithButton("课节名称：${t.lessonName}\n创建人：${t.teacherName}\n班级号：${t.classNumber}\n开课日期：${TimeUtil.longTimeToString("MM月dd日 HH:mm", t.beginTime)}",
                            "取消", "加入教室", 3, object : ConfirmDialog.DialogClickListener {
                        override fun onClick(isSendP: Boolean) {
                            if (isSendP) {
                                val ids = ArrayList<Int>()
                                // With no stored user info the id list stays empty and is still
                                // sent.
                                UserInfoStore.getUserInfo()?.let { ids.add(it.userId) }
                                fragment.mViewModel.addClassMember(t.classId, ids, t.classCreatedUserId)
                            }
                        }
                    }).apply {
                        show((fragment.context as MainActivity).supportFragmentManager, null)
                    }
        }
    }
}
