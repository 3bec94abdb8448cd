/*
 * Screen for creating a lesson: the user picks a start date and time, a duration, a lesson type, a
 * class and a student count. The finish button checks these values and passes them to
 * AddClassRoomViewModel in a ResAddLessonBean. The m-prefixed fields hold the current choices. The
 * picker callbacks, the duration and type buttons and initTime write them, and the submit handler
 * reads them. observe may preset the year, month, day and hour from intent extras, and initTime
 * fills the date and time five minutes ahead of its base time. LiveData from the ViewModel drives
 * the progress dialog, fills the class list and closes the screen after a successful submit.
 */
package com.solrirel.aclass.ui.aclass

import android.app.Dialog
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.adapter.ClassnameAdapter
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.aclass.viewmodel.AddClassRoomViewModel
import com.solrirel.aclass.util.TimeUtil

import java.util.Calendar

class AddClassRoomActivity : BaseVmActivity<AddClassRoomViewModel>() {

    /**
     * Parts of the start date and time. mMouth is 1-based (Calendar.MONTH plus one) and mHour uses
     * the 24-hour clock. All are zero until observe or initTime fills them.
     */
    var mYear:Int = 0
    var mMouth:Int = 0
    var mDay:Int = 0
    var mHour:Int = 0
    var mMinute:Int = 0
    /**
     * Duration in minutes. It stays 30 until a duration button is tapped, and 0 means the custom
     * hour and minute fields are read on submit.
     */
    var mDuration:Int = 30
    /**
     * Set true by the pickers and by initTime; submit needs both flags to be true.
     */
    var mIsAddDate = false
    var mIsAddTime = false
    /**
     * String type code from LessonType. setCourseType treats any code other than the small-class
     * one as big class.
     */
    var mLessonType = LessonType.BIG_CLASS.type
    /**
     * Set just before submit to one more than the entered student count.
     */
    var mQuantity = 1
    /**
     * Class picked from the list. It stays 0 if no row was tapped and is sent as it is.
     */
    var classId = 0
    var lessonId = 0
    var lessionBean:LessionDetailBean?=null

    /**
     * Created lazily on first access in initView. A row tap stores that class's id, shows its name
     * and hides the list again.
     */
    private val mAdapter: ClassnameAdapter by lazy {
        ClassnameAdapter().apply {
            setOnItemClickListener { baseAdapter, view, i ->
                classId = mAdapter.data[i].classId
                findViewById<TextView>(R.id.tv_classname).text = mAdapter.data[i].className
                findViewById<RecyclerView>(R.id.ry_classname).visibility = View.GONE
            }
        }
    }

    override fun viewModelClass(): Class<AddClassRoomViewModel> = AddClassRoomViewModel::class.java
    override fun layoutRes(): Int = R.layout.activity_add_classroom


    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        lessionBean = ClassMainActivity.isEditDetailBean
        findViewById<TextView>(R.id.tv_title).setText(R.string.add_classroom)
        findViewById<TextView>(R.id.tv_other).setText(R.string.finish)
        findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE
        // The teacher field defaults to the user's nickname followed by a fixed suffix. It stays
        // empty when no user info is stored.
        UserInfoStore.getUserInfo()?.let { findViewById<AppCompatEditText>(R.id.et_teacher).setText(it.nickName+"创建的课程") }

        findViewById<TextView>(R.id.tv_other).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Red outlines from an earlier failed attempt are cleared first, so only the field
                // that is currently missing gets marked.
                findViewById<LinearLayout>(R.id.view_teacher_edit).background =null

                findViewById<LinearLayout>(R.id.view_date_select).background =null

                findViewById<LinearLayout>(R.id.view_time_select).background =null
                findViewById<LinearLayout>(R.id.view_students_edit).background =null
                // All four must hold: date chosen, time chosen, teacher text non-empty and
                // students text non-empty.
                if (mIsAddDate&&mIsAddTime&&!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_teacher).text.toString())&&!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_students).text.toString())){

                    // Custom duration example: tv_hour "1" and tv_minute "30" give 1*60+30 = 90
                    // minutes. An empty field counts as 0.
                    var duration = mDuration
                    if (duration==0){
                        duration = ((if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.tv_hour).text.toString())) 0 else findViewById<AppCompatEditText>(R.id.tv_hour).text.toString().toInt())*60+(if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.tv_minute).text.toString())) 0 else findViewById<AppCompatEditText>(R.id.tv_minute).text.toString().toInt()))

                    }

                    // This is reached with 0 only in custom mode, when both fields are empty or
                    // add up to zero.
                    if (duration==0){
                        ToastUtils.showShort("请选择课程时长")
                        return
                    }
                    var studentsNum = 0
                    // Non-numeric text throws, the exception is swallowed and the count stays 0,
                    // so the next check rejects it. Whitespace-only text passes the emptiness
                    // check above but trims to nothing and fails here.
                    try {
                        studentsNum = findViewById<AppCompatEditText>(R.id.et_students).text.toString().trim().toInt()
                    } catch (e: Exception) {
                    }
                    if (studentsNum==0){
                        ToastUtils.showShort("请输入参课学生数")
                        return
                    }
                    // Limits per type: a small class allows up to 16 students and a big class up
                    // to 60. Exactly 16 or 60 passes.
                    if (mLessonType == LessonType.SMALL_CLASS.type && studentsNum > 16) {
                        ToastUtils.showShort("小班课最多支持16位学生")
                        return
                    }
                    if (mLessonType == LessonType.BIG_CLASS.type && studentsNum > 60) {
                        ToastUtils.showShort("大班课最多支持60位学生")
                        return
                    }
                    // Checked after the counts, so a start time in the past is reported only once
                    // the other fields are valid.
                    if (!isRightTime()){
                        ToastUtils.showShort("开始时间必须大于现在时间")
                        return
                    }
                    // The string has no zero padding: month 3, day 5 at 9:05 gives "-3-5 9:5"
                    // after the year. TimeUtil.dateToStamp decides how it is parsed.
                    var startTime = TimeUtil.dateToStamp("$mYear-$mMouth-$mDay $mHour:$mMinute")
                    // Example: 16 students gives a quantity of 17, and both numbers go into the
                    // request.
                    mQuantity = studentsNum + 1
                    // The outcome comes back through submitting and success, which are handled in
                    // observe.
                    mViewModel.addLessonOrPublic(ResAddLessonBean(classId, findViewById<AppCompatEditText>(R.id.et_teacher).text.toString(), startTime, duration, mQuantity, studentsNum, mLessonType))
                }else{
                    ToastUtils.showShort("请完善选项")
                    // This is an else-if chain, so only the first missing field gets the red
                    // outline, checked in the order teacher, date, time, students. The toast
                    // covers all cases.
                    if(TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_teacher).text.toString())){
                        findViewById<LinearLayout>(R.id.view_teacher_edit).background = getDrawable(R.drawable.shape_bg_red_empty)
                    }else if(!mIsAddDate){
                        findViewById<LinearLayout>(R.id.view_date_select).background = getDrawable(R.drawable.shape_bg_red_empty)
                    }else if(!mIsAddTime){
                        findViewById<LinearLayout>(R.id.view_time_select).background = getDrawable(R.drawable.shape_bg_red_empty)

                    }else if(TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_students).text.toString())){
                        findViewById<LinearLayout>(R.id.view_students_edit).background = getDrawable(R.drawable.shape_bg_red_empty)

                    }
                }

            }
        })
        findViewById<LinearLayout>(R.id.view_time).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The picker shows only the hour and minute columns; the boolean array follows
                // year, month, day, hour, minute, second. The callback overwrites mHour and
                // mMinute and leaves the date as it was.
                var pvTime = TimePickerBuilder(this@AddClassRoomActivity, OnTimeSelectListener { date, v ->
                    val cal = Calendar.getInstance()
                    cal.setTime(date)
                    mHour = cal.get(Calendar.HOUR_OF_DAY)
                    mMinute = cal.get(Calendar.MINUTE)
                    // Minutes are zero-padded and hours are not, so 9:05 shows as "9:05" and 14:30
                    // as "14:30".
                    if (mMinute<10){
                        findViewById<TextView>(R.id.tv_time).text = "$mHour:0$mMinute"

                    }else{
                        findViewById<TextView>(R.id.tv_time).text = "$mHour:$mMinute"

                    }
                    mIsAddTime =true
                }).setType(booleanArrayOf(false, false, false, true, true, false))
                        .isDialog(true)
                        .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                        .setItemVisibleCount(6)
                        .setLineSpacingMultiplier(2.0f)
                        .isAlphaGradient(true).build()

                // The dialog exists because isDialog(true) was set. Its container is stretched to
                // full width and the window is pinned to the bottom with a light dim.
                val dialog: Dialog? = pvTime.dialog
                if (dialog != null) {
                    val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    pvTime.dialogContainerLayout.layoutParams = params
                    val dialogWindow: Window? = dialog.window
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.3f) //设置灰度
                    }
                }
                pvTime.show(findViewById<LinearLayout>(R.id.view_time))
            }
        })

        findViewById<LinearLayout>(R.id.view_date).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the year, month and day columns are shown. Calendar.MONTH is 0-based, so
                // one is added and March is stored as 3.
                val pvTime = TimePickerBuilder(this@AddClassRoomActivity, OnTimeSelectListener { date, v ->
                    val cal = Calendar.getInstance()
                    cal.setTime(date)
                    mYear = cal.get(Calendar.YEAR)
                    mMouth = cal.get(Calendar.MONTH)+1
                    mDay = cal.get(Calendar.DAY_OF_MONTH)
                    findViewById<TextView>(R.id.tv_date).text = "$mYear-$mMouth-$mDay"
                    mIsAddDate =true
                }).setType(booleanArrayOf(true, true, true, false, false, false))
                        .isDialog(true)
                        .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                        .setItemVisibleCount(6)
                        .setLineSpacingMultiplier(2.0f)
                        .isAlphaGradient(true).build()

                val dialog: Dialog? = pvTime.dialog
                if (dialog != null) {
                    val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    pvTime.dialogContainerLayout.layoutParams = params
                    val dialogWindow: Window? = dialog.window
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.3f) //设置灰度
                    }
                }
                pvTime.show(findViewById<LinearLayout>(R.id.view_time))
            }
        })

        // Preset buttons map to 45, 60 and 90 minutes. tv_custom switches to reading the hour and
        // minute fields on submit.
        findViewById<TextView>(R.id.tv_duration1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setDurationType(0)
            }
        })
        findViewById<TextView>(R.id.tv_duration2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setDurationType(1)
            }
        })
        findViewById<TextView>(R.id.tv_duration3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setDurationType(2)
            }
        })
        findViewById<TextView>(R.id.tv_custom).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setDurationType(3)
            }
        })
        // tv_lesson_type7 selects the small class and tv_lesson_type16 selects the big class.
        findViewById<TextView>(R.id.tv_lesson_type7).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setCourseType(LessonType.SMALL_CLASS.type)
            }
        })
        findViewById<TextView>(R.id.tv_lesson_type16).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setCourseType(LessonType.BIG_CLASS.type)
            }
        })
        findViewById<LinearLayout>(R.id.view_classname).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Requests the class list and shows the RecyclerView at once. Rows appear when
                // classlist emits in observe.
                mViewModel.getCreatedClassList()
                findViewById<RecyclerView>(R.id.ry_classname).visibility = View.VISIBLE
            }
        })
        findViewById<RecyclerView>(R.id.ry_classname).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ry_classname).adapter = mAdapter
        initTime()


    }

    /**
     * Builds a default start five minutes ahead of a base time. The base is the current time when
     * mYear is 0. Otherwise it is the preset year, month, day and hour with the minute set to 0.
     * Both flags are set true at the end, so submit accepts the default without any picking.
     */
    private fun initTime() {
        val cal = Calendar.getInstance()
        mMinute = 0
        if (mYear == 0){
            mYear = cal.get(Calendar.YEAR)
            mMouth = cal.get(Calendar.MONTH)+1
            mDay = cal.get(Calendar.DAY_OF_MONTH)
            mHour = cal.get(Calendar.HOUR_OF_DAY)
            mMinute = cal.get(Calendar.MINUTE)
        }

        Log.e("aclass","mHour= $mHour")
        // The month goes back to 0-based for Calendar.set, and overflow rolls over. For example,
        // 23:58 becomes 0:03 of the next day, and a preset hour of 14 gives 14:05. Every part is
        // then read back in normalized form.
        cal.set(mYear, mMouth-1, mDay, mHour, mMinute + 5)
        mYear = cal.get(Calendar.YEAR)
        mMouth = cal.get(Calendar.MONTH)+1
        mDay = cal.get(Calendar.DAY_OF_MONTH)
        mHour = cal.get(Calendar.HOUR_OF_DAY)
        mMinute = cal.get(Calendar.MINUTE)
        if (mMinute<10){
            findViewById<TextView>(R.id.tv_time).text = "$mHour:0$mMinute"

        }else{
            findViewById<TextView>(R.id.tv_time).text = "$mHour:$mMinute"

        }
        mIsAddTime =true
        findViewById<TextView>(R.id.tv_date).text = "$mYear-$mMouth-$mDay"
        mIsAddDate =true
    }

    /**
     * Highlights exactly one of the four buttons and sets mDuration to match. A type outside 0..3
     * changes nothing.
     */
    fun setDurationType(type:Int){
        if(type==0){
            findViewById<TextView>(R.id.tv_duration1).setBackgroundResource(R.drawable.shape_bg_theme)
            findViewById<TextView>(R.id.tv_duration2).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_duration3).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_custom).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            mDuration = 45
        }else if(type==1){
            findViewById<TextView>(R.id.tv_duration1).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_duration2).setBackgroundResource(R.drawable.shape_bg_theme)
            findViewById<TextView>(R.id.tv_duration3).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_custom).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            mDuration = 60
        }else if(type==2){
            findViewById<TextView>(R.id.tv_duration1).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_duration2).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_duration3).setBackgroundResource(R.drawable.shape_bg_theme)
            findViewById<TextView>(R.id.tv_custom).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            mDuration = 90
        }else if(type==3){
            findViewById<TextView>(R.id.tv_duration1).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_duration2).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_duration3).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_custom).setBackgroundResource(R.drawable.shape_bg_theme)
            mDuration = 0

        }
    }


    /**
     * Moves the highlight between the two type buttons and stores the matching code.
     */
    fun setCourseType(type:String){
        if(type==LessonType.SMALL_CLASS.type){
            findViewById<TextView>(R.id.tv_lesson_type16).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_lesson_type7).setBackgroundResource(R.drawable.shape_bg_theme)
            mLessonType = LessonType.SMALL_CLASS.type
        }else{
            findViewById<TextView>(R.id.tv_lesson_type7).setBackgroundResource(R.drawable.shape_bg_gray_empty)
            findViewById<TextView>(R.id.tv_lesson_type16).setBackgroundResource(R.drawable.shape_bg_theme)
            mLessonType = LessonType.BIG_CLASS.type
        }

    }

    /**
     * Returns true only when the chosen start is strictly after now. set does not clear seconds or
     * milliseconds, so checkDate keeps those of the moment it was created. For example, choosing
     * 10:20 at 10:20:30 compares two instants at most a few milliseconds apart.
     */
    fun isRightTime():Boolean{
        var date = Calendar.getInstance().time
        var checkDate = Calendar.getInstance().apply {
            set(mYear,mMouth-1,mDay,mHour,mMinute)
        }
        return date.time < checkDate.time.time
    }

    /**
     * Preset date parts are read whenever any extras are present. A missing key gives 0, the hour
     * uses the key "mH", and no minute is read.
     */
    override fun observe() {
        super.observe()
        if (intent.extras!=null){
            mYear = intent.getIntExtra("mYear", 0)
            mMouth = intent.getIntExtra("mMouth", 0)
            mDay = intent.getIntExtra("mDay", 0)
            mHour = intent.getIntExtra("mH", 0)
            Log.e("aclass","mh= $mHour")
        }
        // true shows the loading dialog and false dismisses it.
        mViewModel.submitting.observe(this, Observer {
            if (it){
                showProgressDialog(R.string.loading)
            }else{
                dismissProgressDialog()
            }
        })
        // On success, true is posted on the class_number_changed event, doActivityReword is called
        // with 8 and the screen closes. A false value does nothing.
        mViewModel.success.observe(this, Observer {
            if (it){
                LiveEventBus.get("class_number_changed", Boolean::class.javaObjectType).post(true)
                mViewModel.doActivityReword(8)
                 finish()
            }

        })
        // Null emissions are ignored, so the adapter keeps its last list.
        mViewModel.classlist.observe(this, Observer {
            it?.let {
                mAdapter.setNewData(it)
            }
        })
    }
}
