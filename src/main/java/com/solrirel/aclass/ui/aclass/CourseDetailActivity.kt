/*
 * Shows one lesson's details and lets a teacher edit or delete a pending lesson. The lesson id and
 * role code come from the launching intent's extras. onResume asks the view model for the lesson
 * detail and the recording detail, and the observers registered in observe fill the screen as that
 * LiveData arrives. Each lesson detail that arrives triggers a request for interaction results,
 * which fill the student grid. A confirmed delete, once it succeeds, posts change events on two
 * bus keys and closes the screen.
 */
package com.solrirel.aclass.ui.aclass

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.classroom.record.RecordListActivity
import com.solrirel.aclass.ui.aclass.adapter.StudentAdapter
import com.solrirel.aclass.ui.aclass.viewmodel.CourseDetailViewModel
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.util.dpToPx
import com.solrirel.aclass.widget.ConfirmDialog
import kotlinx.android.synthetic.main.activity_course_detail.*

class CourseDetailActivity : BaseVmActivity<CourseDetailViewModel>() {

    // The lesson being shown. It is read from the extras in both observe and onResume, and falls
    // back to 1 when the extra is absent.
    var lessonId = 0

    // Compared with "teacher" to decide whether a pending lesson shows the options icon and bill
    // row. It stays empty when the extra is missing, which takes the non-teacher branch.
    var roleCode = ""

    override fun viewModelClass() = CourseDetailViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }
        intent.extras?.apply {
            roleCode = getString("roleCode", "")
        }
        tv_title.setText(R.string.course_detail)
    }

    override fun onResume() {
        super.onResume()
        // Reading the extras and refetching on every resume means that coming back to this screen
        // reloads both the detail and the recording data.
        intent.extras?.apply {
            lessonId = getInt("lessonId", 1)
        }
        mViewModel.getData(lessonId)
        mViewModel.getRecordDetail(lessonId.toString())
    }

    // Builds a new popup with Edit and Delete actions on each call and anchors it below the given
    // view. The last constructor argument makes it focusable, so it takes touches until it is
    // dismissed.
    fun showPopupWindow(view: View) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_course_options, null)
        //创建 PopupWindow 对象
        val popWindow = PopupWindow(contentView, dpToPx(80f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT, true)
        val tvEdit = contentView.findViewById<TextView>(R.id.tv_edit)
        val tvDelete = contentView.findViewById<TextView>(R.id.tv_delete)
        tvEdit.setOnClickListener {
            // Edit only acts once the detail has loaded. While lessonDetail is null the tap does
            // nothing and the popup stays open.
            mViewModel.lessonDetail.value?.let {
                //编辑添加课程
                ClassMainActivity.isEditDetailBean = it
                // The loaded detail is handed over through a static field on ClassMainActivity,
                // not through extras, with isEdit set to true. This screen then finishes.
                ActivityHelper.start(
                    AddCourseActivity::class.java,
                    mapOf("isEdit" to true)
                )
                popWindow.dismiss()
                finish()
            }
        }
        tvDelete.setOnClickListener {
            ConfirmDialog.normal("确定删除此课节吗？", object : ConfirmDialog.DialogClickListener {
                override fun onClick(ok: Boolean) {
                    // Either choice dismisses the popup. Only a confirmed choice starts the
                    // delete, and its outcome arrives through success.
                    if (ok) {
                        //删除课程
                        mViewModel.deleteLesson(lessonId)
                        popWindow.dismiss()
                    } else {
                        popWindow.dismiss()
                    }
                }
            }).show(supportFragmentManager, null)
        }
        // Offsets are 80 px right and 20 px up from the anchor's bottom-left corner. They are raw
        // pixels, unlike the popup width, which is converted from dp.
        popWindow.showAsDropDown(view, 80, -20, Gravity.NO_GRAVITY)

    }

    override fun observe() {
        super.observe()


        intent.extras?.apply {
            lessonId = getInt("lessonId", 1)
        }

        // submit shows the loading dialog while it is true and hides it when it turns false.
        mViewModel.submit.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })

        mViewModel.success.observe(this, Observer {
            if (it) {
                ToastUtils.showShort("删除成功")
                // Notifies listeners on both keys that courses changed, then closes this screen.
                LiveEventBus.get("classmain_course_changed", Boolean::class.java).post(
                    true
                )
                LiveEventBus.get("home_course_changed", Boolean::class.java).post(true)
                finish()
            }
        })
        mViewModel.lessonDetail.observe(this, Observer { data ->
            tv_name.text = data.lessonName
            tv_teacher.text = data.teacherName
            // Any type code other than the two known ones falls back to the small-class label.
            if (data.lessonTypeCode.equals(LessonType.SMALL_CLASS.type)) {
                tv_lesson_type.text = LessonType.SMALL_CLASS.desc
            } else if (data.lessonTypeCode.equals(LessonType.BIG_CLASS.type)) {
                tv_lesson_type.text = LessonType.BIG_CLASS.desc
            } else {
                tv_lesson_type.text = LessonType.SMALL_CLASS.desc
            }
            // Only pending lessons change the options icon and bill row. For running or ended
            // lessons, their visibility is left as the layout or an earlier update set it.
            if (data.lessonStateCode.equals(LessonStatusType.pending.type)) {
                if ("teacher" == roleCode) {
                    iv_other.setImageResource(R.mipmap.tv_home_wrok_image_more)
                    iv_other.setVisibility(View.VISIBLE)
                    iv_other.setOnClickListener {
                        showPopupWindow(iv_other)
                    }
                    view_bill.setVisibility(View.VISIBLE)
                    view_bill_line.setVisibility(View.VISIBLE)
                    tv_bill.text = data.billNum.toString()
                } else {
                    iv_other.setVisibility(View.GONE)
                    view_bill.setVisibility(View.GONE)
                    view_bill_line.setVisibility(View.GONE)
                }
            }

            tv_students.text = "${data.studentQuantity}位"
            tv_date.text = TimeUtil.getDateToString(data.beginTime)
            tv_time.text = TimeUtil.getTimeToString(data.beginTime)
            tv_duration.text = "${data.duration}分钟"
            // Every detail update fires the interaction-result request, which needs the class id
            // that only the detail provides.
            mViewModel.getInteractResult(lessonId, data.classId)
        })

        mViewModel.interactResultList.observe(this, Observer {
            it.size
            // An empty result leaves any earlier grid adapter in place.
            if (it.size > 0) {
                val adapter = StudentAdapter(this, it, lessonId)
                gridView.adapter = adapter
            }
        })
        mViewModel.RecordingRes.observe(this, Observer {
            // The recording button is shown only when the recording detail has at least one
            // mixModeData entry. Otherwise it keeps the visibility it already had.
            if (mViewModel.RecordingRes.value != null) {
                if (mViewModel.RecordingRes.value!!.mixModeData != null) {
                    if (mViewModel.RecordingRes.value!!.mixModeData?.size!! > 0) {
                        course_record_btn.visibility = View.VISIBLE
                        // 跳转课节回顾页面
                        course_record_btn.setOnClickListener {
                            // Reads lessonDetail at tap time, so the review screen gets whatever
                            // detail is loaded when the button is pressed.
                            val data = mViewModel.lessonDetail.value
                            val intent: Intent = Intent(this, RecordListActivity::class.java)
                            intent.putExtra("LessionDetail", data)
                            startActivity(intent)
                        }

                    }
                }
            }
        })
    }

    override fun layoutRes() = R.layout.activity_course_detail
}
