/*
 * Shows one class's lessons for a month as a list and a calendar, and lets a student join a
 * running lesson's live classroom. Loading goes through CourseViewModel: refreshProjectList with
 * the class id, year and month fills courseList. Its observer refills the adapter, keeps the month
 * in mMouthCourses and marks lesson days on the calendar. Joining is a chain of asynchronous steps
 * that share record, lesson and rtmToken: a child click stores record and checks permissions,
 * getleassonInfo asks for the lesson, the beginLessonResult observer runs PreroomEntry, a running
 * lesson for a non-teacher requests a token, and the rtmtokenValue observer calls EntryRoom, which
 * fetches config and launches the classroom SDK. Role code, class id and user name are read from
 * the host, which is cast to ClassMainActivity.
 */
package com.solrirel.aclass.ui.aclass.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.format.Time
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.classroom.config.ConfigData
import com.solrirel.aclass.classroom.config.ConfigUtil
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.AddCourseActivity
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.aclass.CourseDetailActivity
import com.solrirel.aclass.ui.aclass.adapter.CourseItemAdapter
import com.solrirel.aclass.ui.aclass.data.CourseBean
import com.solrirel.aclass.ui.aclass.viewmodel.ClassMainViewModel
import com.solrirel.aclass.ui.aclass.viewmodel.CourseViewModel
import com.solrirel.aclass.ui.feedback.FeedBackActivity
import com.solrirel.aclass.util.AppUtil
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.aclass.widget.EventDecorator
import com.solrirel.aclass.widget.PermissionDialog
import com.solrirel.base.ToastManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener

import io.agora.agoraclasssdk.AgoraClassSdk
import io.agora.agoraclasssdk.AgoraClassSdkConfig
import io.agora.agoraeducore.core.context.EduContextVideoEncoderConfig
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.launch.AgoraEduEvent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchCallback
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.agoraeducore.core.internal.launch.AgoraEduRoleType
import io.agora.agoraeducore.core.internal.launch.AgoraEduStreamState
import io.agora.agoraeducore.core.internal.launch.AgoraEduStreamStatus
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetConfig
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetDefaultId
import io.agora.agoraeduuikit.impl.chat.EaseChatWidgetPopup
import io.agora.agoraeduuikit.impl.whiteboard.AgoraWhiteBoardWidget
import io.agora.agoraeduuikit.impl.whiteboard.bean.AgoraBoardFitMode

import kotlinx.android.synthetic.main.fragment_course.*

class CourseFragment : BaseVmFragment<CourseViewModel>() {

    // Set from the clicked row before any lesson query. getleassonInfo, getRtmtoken, PreroomEntry,
    // EntryRoom and the feedback launch in onActivityResult all read it, so reaching them before a
    // row click throws Kotlin's uninitialized-property exception.
    lateinit var record: CourseBean //当前课程
    // Filled only by the beginLessonResult observer; EntryRoom reads its name and id from here.
    lateinit var lesson: LatelyLesson //课程信息
    // Filled by the rtmtokenValue observer just before it calls EntryRoom, which puts it into the
    // launch config.
    lateinit var rtmToken: String //rtmtoken

    // Year and month of the list being shown; every refreshProjectList call in this class passes
    // them. observe starts them at today, and the calendar listeners overwrite them.
    var mYear = 0
    var mMouth = 0
    // Day of month, used only to filter mMouthCourses when a calendar date is picked.
    var mDay = 1

    // Last full result from courseList, kept so the date filter and the list button can rebuild
    // the adapter without a new request.
    var mMouthCourses: List<CourseBean> = ArrayList()

    // Used both as the permission request code and as the request code checked in
    // onActivityResult.
    private val REQUEST_CODE_RTC = 101 //摄像头请求码
    private val EDULOGINTAG = 999

    companion object {
        fun newInstance(): CourseFragment{
            return CourseFragment()
        }
    }

    override fun viewModelClass(): Class<CourseViewModel> = CourseViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_course

    // Picks the empty-list layout by role: the teacher layout for roleCode "teacher", the student
    // layout for any other value.
    override fun lazyLoadData() {
        if ("teacher" == (activity as ClassMainActivity).roleCode) {
            mAdapter.setEmptyView(R.layout.fragment_course_empty)
        }else{
            mAdapter.setEmptyView(R.layout.fragment_course_empty_student)
        }
    }


    // Built on first use. Row clicks open lesson details; child clicks start the join chain.
    private val mAdapter: CourseItemAdapter by lazy {
        CourseItemAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as CourseBean
                // Passes the row's lessonId and the host's roleCode to the detail screen.
                ActivityHelper.start(
                    CourseDetailActivity::class.java,
                    mapOf(
                        "lessonId" to bean.lessonId,
                        "roleCode" to (activity as ClassMainActivity).roleCode
                    )
                )
            }
            setOnItemChildClickListener { adapter, view, position ->
                if(ClickHelper.isFastDoubleClick()){
                    ToastManager.showShort("你点的太快了！")
                }else {
                    // Stored before the permission check because every path that continues goes
                    // through getleassonInfo, which reads record.
                    record = adapter.data[position] as CourseBean
                    // With both permissions already held, the lesson query starts at once;
                    // otherwise a rationale dialog is shown first.
                    if (AppUtil.checkPermissions(
                            this@CourseFragment.context as Activity,
                            arrayOf(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                            )
                        )
                    ) {
                        getleassonInfo()
                    } else {
                        PermissionDialog.normal("请求访问麦克风、相机权限",
                            "Aclass需要您授权“相机”访问权限，用来支持以下功能：\n" +
                                    "1，在教室内上课进行视频沟通；\n" +
                                    "2，需要拍照做为作业内容；\n" +
                                    "3，需要“扫一扫”功能加入班级成员；\n" +
                                    "4，在教室内上课进行语音沟通；\n" +
                                    "5，需要录音做为作业内容；\n\n" +
                                    "如果您不授权“麦克风、相机”权限，以上功能将无法使用。",
                            PermissionDialog.DialogClickListener {
                                // Acts only on confirm. The cancel listener passed after this one
                                // is empty, so dismissing leaves the join unstarted.
                                if (it) {
                                    // A true result goes straight on to the lesson query; a false
                                    // one shows a toast. A grant that arrives under
                                    // REQUEST_CODE_RTC is handled in onRequestPermissionsResult.
                                    if (AppUtil.checkAndRequestAppPermission(
                                            this@CourseFragment.context as Activity,
                                            arrayOf(
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.CAMERA
                                            ),
                                            REQUEST_CODE_RTC
                                        )
                                    ) {
                                        getleassonInfo()
                                        return@DialogClickListener
                                    } else {
                                        ToastManager.showShort("需要开启摄像头和麦克风的权限！")
                                        return@DialogClickListener
                                    }
                                }
                            },
                            PermissionDialog.DialogClickListener { })
                            .show((this@CourseFragment.context as ClassMainActivity).supportFragmentManager, null)
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        recyclerView.adapter = mAdapter

        // Calendar mode shows the calendar and swaps the enabled states of the two icons.
        iv_date.setOnClickListener(View.OnClickListener {
            calendarView.visibility = View.VISIBLE
            iv_date.setImageResource(R.mipmap.ic_date_enable)
            iv_dir.setImageResource(R.mipmap.ic_dir_disable)
        })
        // List mode hides the calendar and restores the whole month's list, undoing any day
        // filter.
        iv_dir.setOnClickListener(View.OnClickListener {
            calendarView.visibility = View.GONE
            iv_date.setImageResource(R.mipmap.ic_date_disable)
            iv_dir.setImageResource(R.mipmap.ic_dir_enable)
            mAdapter.setNewData(mMouthCourses.toMutableList())
        })
        // Only teachers get the add button, which starts AddCourseActivity with the class id under
        // CODE_REQUEST_COURSE.
        if ("teacher" == (activity as ClassMainActivity).roleCode) {
            iv_add.setOnClickListener {
                ActivityHelper.start(
                    AddCourseActivity::class.java,
                    mapOf("classId" to (activity as ClassMainActivity).classId),
                    ClassMainActivity.CODE_REQUEST_COURSE
                )
            }
            iv_add.visibility = View.VISIBLE
        } else {
            iv_add.visibility = View.GONE
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // Pull-to-refresh reloads the current year and month and clears the calendar selection,
        // because the list shows the full month again.
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.refreshProjectList(
                (activity as ClassMainActivity).classId,
                mYear,
                mMouth
            )
            calendarView.clearSelection()
        }

        calendarView.setTileHeightDp(30)

        //设置当前日期
        calendarView.setOnDateChangedListener(object : OnDateSelectedListener {
            override fun onDateSelected(
                widget: MaterialCalendarView,
                date: CalendarDay,
                selected: Boolean
            ) {
                // Picking a date filters the loaded month by day number only. For example, picking
                // the 15th shows the courses whose day is 15. Year and month are stored, but no
                // request is made.
                mYear = date.year
                mMouth = date.month
                mDay = date.day
                mAdapter.setNewData(mMouthCourses.filter { mDay == it.day }.toMutableList())
            }
        })

        //设置当前月份
        calendarView.setOnMonthChangedListener(object : OnMonthChangedListener {
            override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay?) {
                // A month change reloads the list for that month. mDay keeps its old value.
                if (date != null) {
                    mYear = date.year
                    mMouth = date.month
                    mViewModel.refreshProjectList(
                        (activity as ClassMainActivity).classId,
                        mYear,
                        mMouth
                    )
                }
            }
        })
        // Listens on the activity-scoped ClassMainViewModel, so anything sharing that activity can
        // post to courseRefresh. Any posted value, true or false, reloads the current month.
        ViewModelProvider(requireActivity()).get(ClassMainViewModel::class.java).courseRefresh.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                mViewModel.refreshProjectList(
                    (activity as ClassMainActivity).classId,
                    mYear,
                    mMouth
                )
            }
        })
    }

    //获取课程信息
    fun getleassonInfo() {
        // The answer arrives through beginLessonResult in observe, which continues with
        // PreroomEntry.
        mViewModel.getCurrentLesson(record.lessonId)
    }

    //获取rtmToken
    fun getRtmtoken() {
        // Teachers map to "1" and everyone else to "2". The only call in this class comes from
        // PreroomEntry's non-teacher branch, so it sends "2".
        var roletype = if ("teacher" == (activity as ClassMainActivity).roleCode) "1" else "2"
        var lessonId = record.lessonId
        mViewModel.getRTMToken(lessonId, roletype)
    }

    //检查是否进教室
    internal fun PreroomEntry() {
        // Reads record.lessonStateCode, which the beginLessonResult observer has just refreshed.
        // Teachers never join from here: a running or pending lesson shows a dialog pointing them
        // to the PC client, and any other state shows a class-ended toast.
        if ((context as ClassMainActivity).roleCode == "teacher") {
            if (record.lessonStateCode == "running" || record.lessonStateCode == "pending") {
                ConfirmDialog.normal("老师请使用pc端哦", ConfirmDialog.DialogClickListener {
                }).show((context as ClassMainActivity).supportFragmentManager, null)
            } else {
                ToastUtils.showShort("已经下课了哦")

            }
        } else {
            // For students, pending means wait and running starts the token request. Any other
            // state, including an unknown one, counts as ended.
            if (record.lessonStateCode == "pending") {
                ToastUtils.showShort("等待老师开始上课哦")
            } else if (record.lessonStateCode == "running") {
                getRtmtoken()
            } else {
                ToastUtils.showShort("已经下课了哦")
            }
        }
    }

    //跳转课堂
    private fun EntryRoom() {
        // If no user info is stored, the ?. call gives null and toString turns it into the text
        // "null".
        val userId = UserInfoStore.getUserInfo()?.userId.toString()
        // The role is always the student value. This matches PreroomEntry, which sends only
        // non-teachers here.
        val roomRole = AgoraEduRoleType.AgoraEduRoleTypeStudent.value // 学生
        val roomRegion = "CN"
        val roomtype = 4

        // Fetches region config for the user first; the classroom is launched only from its
        // success callback.
        ConfigUtil.config(
            ConfigUtil.getRegionUrl(roomRegion),
            userId,
            object : EduCallback<ConfigData> {
                override fun onSuccess(res: ConfigData?) {
                    // A null result skips the launch without any message. The fields of the config
                    // object are not read further.
                    res?.let {
                        val appId ="YOUR_AGORA_APP_ID"
                        // Video is requested at 320x240, 15 frames per second, bitrate 200.
                        val config =
                            EduContextVideoEncoderConfig(
                                width = 320,
                                height = 240,
                                frameRate = 15,
                                bitrate = 200
                            )

                        val userProperties = mutableMapOf<String, String>()
                        userProperties["avatar"] =
                            "https://download-sdk.oss-cn-beijing.aliyuncs.com/downloads/IMDemo/avatar/Image9.png"
                        // Audio and video both start enabled.
                        val state = AgoraEduStreamState(
                            audio = AgoraEduStreamStatus.Enabled.value,
                            video = AgoraEduStreamStatus.Enabled.value
                        )
                        // Registers two widgets: the chat popup under the default chat id, and the
                        // whiteboard under the default whiteboard id with fit mode Retain.
                        val customWidgets: List<AgoraWidgetConfig> = kotlin.run {
                            val list = ArrayList<AgoraWidgetConfig>()
                            list.add(
                                AgoraWidgetConfig(
                                    clazz = EaseChatWidgetPopup::class.java,
                                    widgetId = AgoraWidgetDefaultId.Chat.id
                                )
                            )
                            list.add(
                                AgoraWidgetConfig(
                                    clazz = AgoraWhiteBoardWidget::class.java,
                                    widgetId = AgoraWidgetDefaultId.WhiteBoard.id,
                                    extraProperties = mutableMapOf(
                                        "fitMode" to AgoraBoardFitMode.Retain
                                    )
                                )
                            )

                            return@run list
                        }
                        // Arguments are positional, so their order must match the
                        // AgoraEduLaunchConfig constructor. The name comes from the host, the room
                        // name and id from lesson, and the token from rtmToken. The Long argument
                        // 23 * 60 * 60L evaluates to 82800.
                        val launchConfig =
                            AgoraEduLaunchConfig(
                                (context as ClassMainActivity).userName,
                                userId,
                                lesson.lessonName,
                                lesson.lessonId.toString(),
                                roomRole,
                                roomtype,
                                rtmToken,
                                null,
                                23 * 60 * 60L,
                                roomRegion,
                                config,
                                null,
                                state,
                                AgoraEduLatencyLevel.AgoraEduLatencyLevelLow,
                                userProperties,
                                customWidgets
                            )

                        //设置产品的 appid
                        launchConfig.appId = appId
                        // 初始化课堂
                        AgoraClassSdk.setConfig(
                            AgoraClassSdkConfig(appId)
                        )
                        // 启动课堂
                        AgoraClassSdk.launch(
                            context as ClassMainActivity,
                            launchConfig,
                            object : AgoraEduLaunchCallback {
                                // Launch events are only logged at error level with the event
                                // name.
                                override fun onCallback(event: AgoraEduEvent) {
                                    Log.e(tag, ":launch-课堂状态:" + event.name)
                                }
                            })
                    }
                }

                // Initialises ToastManager with the host activity, then shows the region, user id
                // and error message.
                override fun onFailure(error: EduError) {
                    ToastManager.init(context as ClassMainActivity)
                    ToastManager.showShort(
                        "Request auth data error: region: " + roomRegion +
                                ", user: " + userId + ", " + error.msg
                    )
                }
            })
    }

    override fun observe() {
        super.observe()
        // Months in android.text.format.Time run from 0 to 11, so one is added; March gives 3.
        // These assignments come before the first load so that it uses today's year and month.
        val time = Time()
        time.setToNow() // 取得系统时间。
        mYear = time.year
        mMouth = time.month + 1
        mDay = time.monthDay

        mViewModel.refreshProjectList((activity as ClassMainActivity).classId, mYear, mMouth)
        mViewModel.courseList.observe(viewLifecycleOwner, Observer<List<CourseBean>> { t ->
            mAdapter.setNewData(t.toMutableList())
            // Each load replaces the month cache, so later day filters and list-button taps work
            // on this data.
            mMouthCourses = t
            // Each course adds its date to the dots drawn by EventDecorator, and a course shared
            // by two days adds both. A new decorator is added on every load; this code removes
            // none.
            val dates = ArrayList<CalendarDay>()
            for (bean in mMouthCourses) {
                // Year, month and day go through toInt before CalendarDay.from.
                val day = CalendarDay.from(bean.year.toInt(), bean.month.toInt(), bean.day.toInt())
                dates.add(day)
            }
            calendarView.addDecorator(EventDecorator(ColorUtils.getColor(R.color.theme_color), dates))
        })
        // Drives the pull-to-refresh spinner from the view model's status.
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer<Boolean> { t ->
            swipeRefreshLayout.isRefreshing = t!!
        })
        // Re-reads the LiveData's current value rather than the parameter; a null value is
        // ignored.
        mViewModel.beginLessonResult.observe(viewLifecycleOwner, Observer<LatelyLesson> {
            if (mViewModel.beginLessonResult.value != null) {
                lesson = mViewModel.beginLessonResult.value!!
                record.lessonStateCode =
                    lesson.lessonStateCode//更新record的状态，便于判断是否是进行中的课
                PreroomEntry()
            }
        })
        mViewModel.rtmtokenValue.observe(viewLifecycleOwner, Observer<RTMTokenRes> {
            // A null token response does nothing, so the room is not entered.
            if (it != null) {
                rtmToken = it.RTMToken.toString()
                EntryRoom()
            }
        })
        // Cross-screen signal on a named LiveEventBus channel; only true reloads the current
        // month.
        LiveEventBus
            .get("classmain_course_changed", Boolean::class.java)
            .observe(viewLifecycleOwner, Observer {
                if (it == true) {
                    mViewModel.refreshProjectList(
                        (activity as ClassMainActivity).classId,
                        mYear,
                        mMouth
                    )
                    // Posts false back so the channel's last value is false. The observer ignores
                    // false, so this does not trigger another reload.
                    LiveEventBus.get("classmain_course_changed", Boolean::class.java).post(false)
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any denied entry aborts. An empty grantResults array, as when the request is
        // interrupted, skips the loop and still goes on to the lesson query.
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(R.string.no_enough_permissions)
                return
            }
        }
        // Only REQUEST_CODE_RTC resumes the join. Other codes end here even when everything was
        // granted.
        when (requestCode) {
            REQUEST_CODE_RTC -> {
                //打开课堂
                getleassonInfo()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that come back without an Intent are ignored.
        if (data != null) {
            when (requestCode) {
                REQUEST_CODE_RTC -> {
                    // Handled only for the RTC request code with result code 808. The code, reason
                    // and role extras are read from the Intent.
                    if (resultCode == 808) {
                        // code falls back to -1 when the extra is absent, and -1 reaches the else
                        // branch.
                        val code = data.getIntExtra("code", -1)
                        val reason = data.getStringExtra("reason")!!
                        when (code) {
                            71 -> {
                                ToastManager.showShort(reason)
                                // role falls back to 0. Only 1 opens feedback, with record's
                                // lessonId and role "teacher".
                                val role = data.getIntExtra("role", 0)
                                if (role == 1) {
                                    ActivityHelper.start(
                                        FeedBackActivity::class.java,
                                        mapOf("lessonId" to record.lessonId, "role" to "teacher")
                                    )
                                }
                            }
                            72 -> {
                                ToastManager.showShort(reason)
                            }
                            73 -> {
                                ToastManager.showShort(reason)
                            }
                            else -> {
                                // Fills the function_error string with the numeric code and the
                                // reason, for example -1 and its text when the code extra was
                                // missing.
                                ToastManager.showShort(
                                    String.format(
                                        getString(R.string.function_error),
                                        code,
                                        reason
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
