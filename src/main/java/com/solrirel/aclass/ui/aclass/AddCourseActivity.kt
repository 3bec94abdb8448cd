/*
 * Collects a lesson's name, start date, start time, duration, student count and lesson type,
 * checks them, and sends either an add or an update request through AddCourseViewModel. initView
 * wires every click listener, presets the start to five minutes from now through initTime, and
 * then, in edit mode, overwrites the inputs from the bean held in
 * ClassMainActivity.isEditDetailBean. The picker callbacks and the duration and type buttons write
 * into the m-prefixed fields, and the finish button reads those fields together with the two text
 * inputs. observe shows a progress dialog while a request runs and, on success, posts two
 * LiveEventBus events and closes the screen.
 */
package com.solrirel.aclass.ui.aclass

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResUpdateLessonBean
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.aclass.viewmodel.AddCourseViewModel
import com.solrirel.aclass.util.TimeUtil
import kotlinx.android.synthetic.main.activity_add_course.*
import java.util.Calendar
import java.util.Date

/**
 * 添加课程
 */
class AddCourseActivity : BaseVmActivity<AddCourseViewModel>() {

    /**
     * Taken from ClassMainActivity.isEditDetailBean, not from the intent, and only read when
     * isEdit is true.
     */
    var lessionBean: LessionDetailBean? = null
    /**
     * Comes from the intent extra, but in edit mode the bean's classId replaces it.
     */
    var classId = 0
    /**
     * Stays 0 unless edit mode fills it, and is only sent with the update request.
     */
    var lessonId = 0
    var isEdit = false
    /**
     * The start parts are set by initTime, by the pickers or by the edited bean. mMouth is 1-based
     * (January is 1), and isRightTime subtracts 1 to get Calendar's 0-based month.
     */
    var mHour = 0
    var mMinute = 0
    var mYear = 0
    var mMouth = 0
    var mDay = 0
    /**
     * Minutes of the chosen preset. A value of 0 means the custom option, so the finish handler
     * computes the duration from tv_hour and tv_minute instead.
     */
    var mDuration = 30
    /**
     * These flags are true once a date or time has a value. initTime sets both, so they are
     * already true after initView.
     */
    var mIsAddDate = false
    var mIsAddTime = false
    var mLessonType = LessonType.BIG_CLASS.type
    /**
     * Overwritten on every valid submit with the entered student count plus one.
     */
    var mQuantity = 1

    override fun layoutRes(): Int {
        return R.layout.activity_add_course
    }

    override fun viewModelClass(): Class<AddCourseViewModel> {
        return AddCourseViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }
        // initTime runs later in this method, before the edit branch, so a stored lesson's start
        // replaces the five-minutes-from-now preset.
        lessionBean = ClassMainActivity.isEditDetailBean
        isEdit = intent.getBooleanExtra("isEdit", false)
        classId = intent.getIntExtra("classId", 0)
        tv_title.setText(R.string.add_lesson)
        tv_other.setText(R.string.finish)
        tv_other.setVisibility(View.VISIBLE)
        // Each press first clears the red highlights left by the previous press, then validates
        // the inputs.
        tv_other.setOnClickListener {
            view_teacher_edit.setBackground(null)
            view_date_select.setBackground(null)
            view_time_select.setBackground(null)
            view_students_edit.setBackground(null)
            // This branch is taken only when both date and time flags are set and both text fields
            // are non-empty; otherwise control falls to the highlighting code below.
            if (mIsAddDate && mIsAddTime && !TextUtils.isEmpty(
                    et_teacher.getText().toString()
                ) && !TextUtils.isEmpty(
                    et_students.getText().toString()
                )
            ) {
                var duration = mDuration
                // For the custom option, empty fields count as 0. For example, hour "1" and minute
                // "30" give 1*60+30 = 90. Integer.parseInt throws on non-numeric text.
                if(duration==0){
                    val h = if(TextUtils.isEmpty(tv_hour.getText().toString())) 0 else Integer.parseInt(
                        tv_hour.getText().toString())
                    val m = if(TextUtils.isEmpty(tv_minute.getText().toString())) 0 else Integer.parseInt(
                        tv_minute.getText().toString())
                    duration=h*60+m
                }
                // Still 0 here means the custom option was left with no hours and no minutes.
                if(duration==0){
                    ToastUtils.showShort("请选择课程时长")
                    return@setOnClickListener
                }
                // Blank or non-numeric text becomes 0, which gets the same prompt as an explicit
                // 0.
                val quantity = et_students.getText().toString().trim().toIntOrNull() ?: 0
                if(quantity==0){
                    ToastUtils.showShort("请输入参课学生数")
                    return@setOnClickListener
                }
                if (quantity > 60) {
                    ToastUtils.showShort("参加人数最多为60人")
                    return@setOnClickListener
                }
                // Small classes are capped at 16 students and big classes at 60.
                if (mLessonType == LessonType.SMALL_CLASS.type && quantity > 16) {
                    ToastUtils.showShort("小班课最多支持16位学生")
                    return@setOnClickListener
                }
                if (mLessonType == LessonType.BIG_CLASS.type && quantity > 60) {
                    ToastUtils.showShort("大班课最多支持60位学生")
                    return@setOnClickListener
                }
                // The chosen start must be strictly later than the current moment.
                if(!isRightTime()){
                    ToastUtils.showShort("开始时间必须大于现在时间")
                    return@setOnClickListener
                }
                // The string joins unpadded parts as year-month-day hour:minute before
                // TimeUtil.dateToStamp converts it.
                val beginTime =
                    TimeUtil.dateToStamp(mYear.toString() + "-" + mMouth + "-" + mDay + " " + mHour + ":" + mMinute)
                // Both values are sent. For example, entering 10 sends mQuantity 11 and quantity
                // 10.
                mQuantity = quantity + 1
                // The update request also carries lessonId, which only edit mode fills.
                if (isEdit) {
                    mViewModel.updateData(
                        ResUpdateLessonBean(
                            classId, lessonId,
                            et_teacher.getText().toString(), beginTime, duration, mQuantity,quantity,mLessonType
                        )
                    )
                } else {
                    mViewModel.getData(
                        ResAddLessonBean(
                            classId,
                            et_teacher.getText().toString(), beginTime, duration, mQuantity,quantity,mLessonType
                        )
                    )
                }
                return@setOnClickListener
            }
            // The red outline goes on only the first missing input, checked in this order: teacher
            // field, date, time, students. Every check before the last one returns early.
            ToastUtils.showShort("请完善选项")
            if (TextUtils.isEmpty(et_teacher.getText().toString())) {
                view_teacher_edit.setBackground(getDrawable(R.drawable.shape_bg_red_empty))
                return@setOnClickListener
            }
            if (!mIsAddDate) {
                view_date_select.setBackground(getDrawable(R.drawable.shape_bg_red_empty))
                return@setOnClickListener
            }
            if (!mIsAddTime) {
                view_time_select.setBackground(getDrawable(R.drawable.shape_bg_red_empty))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_students.getText().toString())) {
                view_students_edit.setBackground(getDrawable(R.drawable.shape_bg_red_empty))
            }
        }
        // A new picker is built on every tap. The setType flags show only the hour and minute
        // columns.
        view_time.setOnClickListener {
            val pvTime =
                TimePickerBuilder(this, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {
                        val mCalendar = Calendar.getInstance()
                        mCalendar.setTime(date)
                        mHour = mCalendar.get(Calendar.HOUR_OF_DAY)
                        mMinute = mCalendar.get(Calendar.MINUTE)
                        // Only the minute is zero-padded, so 9:05 displays as "9:05" while the
                        // hour stays unpadded.
                        if (mMinute < 10) {
                            tv_time.setText(
                                mHour.toString() + ":" + "0" + mMinute.toString()
                            )
                        } else {
                            tv_time.setText(mHour.toString() + ":" + mMinute.toString())
                        }
                        mIsAddTime = true
                    }
                }).setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(true).addOnCancelClickListener {
                        Log.i(
                            "pvTime",
                            "onCancelClickListener"
                        )
                    }.setItemVisibleCount(6).setLineSpacingMultiplier(2f).isAlphaGradient(true)
                    .build()
            // In dialog mode the picker container is stretched to full width and pinned to the
            // bottom, with a slide animation and a 0.3 dim behind it.
            val mDialog = pvTime.getDialog()
            if (mDialog != null) {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime.getDialogContainerLayout().setLayoutParams(params)
                val dialogWindow = mDialog.getWindow()
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                    dialogWindow.setGravity(Gravity.BOTTOM)
                    dialogWindow.setDimAmount(0.3f)
                }
            }
            pvTime.show(view_time)
        }
        // The date picker shows only the year, month and day columns. It does not touch mHour or
        // mMinute.
        view_date.setOnClickListener {
            val pvTime =
                TimePickerBuilder(this, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {
                        val mCalendar = Calendar.getInstance()
                        mCalendar.setTime(date)
                        mYear = mCalendar.get(Calendar.YEAR)
                        // Calendar.MONTH is 0-based, so 1 is added to keep mMouth 1-based.
                        mMouth = mCalendar.get(Calendar.MONTH) + 1
                        mDay = mCalendar.get(Calendar.DATE)
                        tv_date.setText(mYear.toString() + "-" + mMouth + "-" + mDay)
                        mIsAddDate = true
                    }
                }).setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true).addOnCancelClickListener {
                        Log.i(
                            "pvTime",
                            "onCancelClickListener"
                        )
                    }.setItemVisibleCount(6).setLineSpacingMultiplier(2f).isAlphaGradient(true)
                    .build()
            val mDialog = pvTime.getDialog()
            if (mDialog != null) {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime.getDialogContainerLayout().setLayoutParams(params)
                val dialogWindow = mDialog.getWindow()
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                    dialogWindow.setGravity(Gravity.BOTTOM)
                    dialogWindow.setDimAmount(0.3f)
                }
            }
            pvTime.show(view_time)
        }
        // The four duration buttons map to indexes 0 to 3 of setDurationType.
        tv_duration1.setOnClickListener { setDurationType(0) }
        tv_duration2.setOnClickListener { setDurationType(1) }
        tv_duration3.setOnClickListener { setDurationType(2) }
        tv_custom.setOnClickListener { setDurationType(3) }
        tv_lesson_type7.setOnClickListener { setCourseType(LessonType.SMALL_CLASS.type) }
        tv_lesson_type16.setOnClickListener { setCourseType(LessonType.BIG_CLASS.type) }
        initTime()
        if (isEdit && lessionBean != null) {
            classId = lessionBean!!.classId
            lessonId = lessionBean!!.lessonId
            tv_title.setText(R.string.edit_lesson)
            et_teacher.setText(lessionBean!!.lessonName)
            et_students.setText(lessionBean!!.studentQuantity.toString())
            // Each group of fields is filled only if the split yields enough parts: at least three
            // dash-separated parts for the date and two colon-separated parts for the time.
            val times = TimeUtil.getDateToString(lessionBean!!.beginTime)
            val hms =
                TimeUtil.getDateToString(lessionBean!!.beginTime.toLong(), "HH:mm")
            val ts = times.split('-')
            val tts = hms.split(':')
            if (ts.size > 2) {
                mYear = Integer.parseInt(ts[0])
                mMouth = Integer.parseInt(ts[1])
                mDay = Integer.parseInt(ts[2])
                tv_date.setText(times)
                tv_time.setText(hms)
                mIsAddDate = true
            }
            if (tts.size > 1) {
                mHour = Integer.parseInt(tts[0])
                mMinute = Integer.parseInt(tts[1])
                tv_date.setText(times)
                tv_time.setText(hms)
                mIsAddTime = true
            }
            // A stored duration that matches no preset selects the custom option and splits the
            // minutes. For example, 75 becomes tv_hour "1" and tv_minute "15".
            if (lessionBean!!.duration == 45) {
                setDurationType(0)
            } else if (lessionBean!!.duration == 60) {
                setDurationType(1)
            } else if (lessionBean!!.duration == 90) {
                setDurationType(2)
            } else {
                setDurationType(3)
                val h = lessionBean!!.duration / 60
                val m = lessionBean!!.duration % 60
                tv_hour.setText(h.toString())
                tv_minute.setText(m.toString())
            }
            // Any code other than the small-class code selects the big class.
            setCourseType(lessionBean!!.lessonTypeCode)
        }
    }

    /**
     * Presets the start date and time to five minutes from now.
     */
    private fun initTime() {
        val mCalendar = Calendar.getInstance()
        // Adding five minutes can roll the result into the next hour, day or year, and every part
        // is read after the addition.
        mCalendar.add(Calendar.MINUTE, 5)
        mHour = mCalendar.get(Calendar.HOUR_OF_DAY)
        mMinute = mCalendar.get(Calendar.MINUTE)
        if (mMinute < 10) tv_time.setText(
            mHour.toString() + ":" + "0" + mMinute.toString()
        ) else tv_time.setText(mHour.toString() + ":" + mMinute.toString())
        mIsAddTime = true
        mYear = mCalendar.get(Calendar.YEAR)
        mMouth = mCalendar.get(Calendar.MONTH) + 1
        mDay = mCalendar.get(Calendar.DATE)
        tv_date.setText(mYear.toString() + "-" + mMouth + "-" + mDay)
        mIsAddDate = true
    }

    /**
     * Highlights one of the four duration buttons and sets mDuration to 45, 60, 90 or 0 (custom).
     * Any other index changes neither the buttons nor mDuration.
     */
    fun setDurationType(type: Int) {
        if (type == 0) {
            tv_duration1.setBackgroundResource(R.drawable.shape_bg_theme)
            tv_duration2.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_duration3.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_custom.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            mDuration = 45
        } else if (type == 1) {
            tv_duration1.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_duration2.setBackgroundResource(R.drawable.shape_bg_theme)
            tv_duration3.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_custom.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            mDuration = 60
        } else if (type == 2) {
            tv_duration1.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_duration2.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_duration3.setBackgroundResource(R.drawable.shape_bg_theme)
            tv_custom.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            mDuration = 90
        } else if (type == 3) {
            tv_duration1.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_duration2.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_duration3.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_custom.setBackgroundResource(R.drawable.shape_bg_theme)
            mDuration = 0
        }
    }
    /**
     * Switches the highlight between the two type buttons and stores the matching LessonType
     * string. Anything that is not the small-class type falls to the big class.
     */
    fun setCourseType(type: String) {
        if (type == LessonType.SMALL_CLASS.type) {
            tv_lesson_type16.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_lesson_type7.setBackgroundResource(R.drawable.shape_bg_theme)
            mLessonType = LessonType.SMALL_CLASS.type
        } else {
            tv_lesson_type7.setBackgroundResource(R.drawable.shape_bg_gray_empty)
            tv_lesson_type16.setBackgroundResource(R.drawable.shape_bg_theme)
            mLessonType = LessonType.BIG_CLASS.type
        }
    }
    /**
     * Builds a Calendar from the stored parts and compares it with the current time in
     * milliseconds. An equal value counts as not right.
     */
    fun isRightTime():Boolean{
        val now= Calendar.getInstance().getTime()
        val time = Calendar.getInstance()
        // set() replaces only the year, month, day, hour and minute. The seconds and milliseconds
        // keep the values from getInstance.
        time.set(mYear, mMouth - 1, mDay, mHour, mMinute)
        val target: Date = time.getTime()
        return now.getTime()<target.time
    }

    /**
     * The submitting flag drives the loading dialog. The success observer only acts on true: it
     * posts to the "classmain_course_changed" and "home_course_changed" keys before finishing, so
     * listeners receive the change before this screen closes.
     */
    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this) {
            if (it) showProgressDialog(R.string.loading) else dismissProgressDialog()
        }
        mViewModel.success.observe(this) {
            if (it) {
                LiveEventBus.get("classmain_course_changed", Boolean::class.javaObjectType).post(true)
                LiveEventBus.get("home_course_changed", Boolean::class.javaObjectType).post(true)
                finish()
            }
        }
    }
}
