/*
 * Handles the edit action in a lesson's popup menu: it copies the tapped record into a lesson
 * detail bean, publishes it on a static field of ClassMainActivity, opens the add-course screen in
 * edit mode and closes the popup.
 */
package com.solrirel.aclass.ui.main.home

import android.view.View
import android.widget.PopupWindow
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.ui.aclass.AddCourseActivity
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean

internal class HomeFragmentEditClickListener(private val record2: Record2, private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every field read with !! must be non-null, or the click throws NullPointerException
        // before anything is opened.
        val lessonDetailBean = LessionDetailBean(
                record2.classId!!,
                record2.courseId!!,
                record2.lessonName!!,
                record2.lessonId!!,
                record2.lessonName!!,
                record2.teacherName!!,
                record2.beginTime.toString(),
                record2.endTime.toString(),
                record2.duration!!,
                0,
                record2.lessonStateCode!!,
                record2.quantity!!,
                record2.studentQuantity!!, record2.lessonTypeCode!!,
                ArrayList())
        // Stored before the activity is started, so the bean is already in place when the new
        // screen is launched.
        ClassMainActivity.isEditDetailBean = lessonDetailBean
        ActivityHelper.start(AddCourseActivity::class.java, mapOf("isEdit" to true))
        popWindow.dismiss()
    }
}
