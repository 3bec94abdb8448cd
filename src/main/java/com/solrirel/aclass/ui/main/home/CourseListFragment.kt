/*
 * Shows one page-by-page list of lessons, chosen by a type argument, with pull-to-refresh and
 * load-more, and lets the user open a lesson, edit or delete it, or enter its live classroom.
 * Entering runs as a chain of steps, each started by the one before: a child tap stores the row in
 * record and checks permissions, getleassonInfo asks the view model for the lesson, and the
 * beginLessonResult observer stores lesson and calls PreroomEntry. From there, getRtmtoken asks
 * for a token, and the rtmtokenValue observer stores rtmToken and calls EntryRoom, which fetches
 * region config and launches the class SDK. The lateinit fields record, lesson and rtmToken carry
 * state between these steps, so each must be set before a later step reads it.
 */
package com.solrirel.aclass.ui.main.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.classroom.config.ConfigData
import com.solrirel.aclass.classroom.config.ConfigUtil
import com.solrirel.aclass.common.bus.Bus
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.AddCourseActivity
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.aclass.CourseDetailActivity
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.feedback.FeedBackActivity
import com.solrirel.aclass.util.AppUtil
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.aclass.util.dpToPx
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.aclass.widget.PermissionDialog
import com.solrirel.base.ToastManager
import io.agora.agoraeducore.core.context.EduContextVideoEncoderConfig
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.launch.AgoraEduEvent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchCallback
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.agoraeducore.core.internal.launch.AgoraEduRoleType
import io.agora.agoraeducore.core.internal.launch.AgoraEduRoomType
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDK
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDKConfig
import io.agora.agoraeducore.core.internal.launch.AgoraEduStreamState
import io.agora.agoraeducore.core.internal.launch.AgoraEduStreamStatus
import io.agora.agoraclasssdk.AgoraClassSdk
import io.agora.agoraclasssdk.AgoraClassSdkConfig
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetConfig
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetDefaultId
import io.agora.agoraeduuikit.impl.chat.EaseChatWidgetPopup
import io.agora.agoraeduuikit.impl.whiteboard.AgoraWhiteBoardWidget
import io.agora.agoraeduuikit.impl.whiteboard.bean.AgoraBoardFitMode

/**
 * The fields below are written by click handlers and LiveData observers and read by later steps,
 * so they hold the lesson and user state while the asynchronous calls are running.
 */
class CourseListFragment : BaseVmFragment<CourseListViewModel>() {
    var classId = 0
    /**
     * Set only by the beginLessonResult observer; PreroomEntry's student branch, getRtmtoken,
     * EntryRoom and the feedback branch of onActivityResult all read it and throw if it is still
     * unset.
     */
    lateinit var lesson: LatelyLesson
    /**
     * Set from the tapped row in the child-click handler; getleassonInfo, PreroomEntry,
     * getusername and the popup's delete and visibility logic all read it.
     */
    lateinit var record: Record2
    var role: Int = 0 //角色类型 学生还是老师
    private val TAG: String = "CourseListFragment"
    /**
     * Starts as TYPE_END, is replaced from the "type" argument in initView, and is passed to every
     * getData call.
     */
    var mType = TYPE_END  //列表显示类型，已上或未上
    /**
     * Passed as the room type inside the launch config built in EntryRoom.
     */
    private var roomtype =
        AgoraEduRoomType.AgoraEduRoomTypeSmall.value //教室类型，建议使用AgoraEduRoomTypeSmall或AgoraEduRoomTypeLarge
    /**
     * Used both as the permission request code and as the activity result code that
     * onActivityResult checks.
     */
    val REQUEST_CODE_RTC = 101
    private val EDULOGINTAG = 999
    /**
     * Filled by the rtmtokenValue observer just before EntryRoom runs, and put into the launch
     * config there.
     */
    lateinit var rtmToken: String
    /**
     * Created lazily on first use, which is the adapter assignment in initView, so both click
     * listeners are attached before any row is shown.
     */
    private val mAdapter: CouseAdapter by lazy {
        CouseAdapter().apply {
            // A row tap opens the detail screen with the row's lessonId and roleCode; a row whose
            // lessonId is null throws at the !!.
            setOnItemClickListener { adapter, view, position ->
                data[position]?.run {
                    val lessonId = lessonId!!
                    ActivityHelper.start(
                        CourseDetailActivity::class.java,
                        mapOf(
                            "lessonId" to lessonId,
                            "roleCode" to roleCode.toString()
                        )
                    )
                }
            }
            setOnItemChildClickListener(object : OnItemChildClickListener {

                //条目点击
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Drops taps that come too quickly one after another, so two overlapping entry
                    // attempts or popups are not started.
                    if (ClickHelper.isFastDoubleClick()) {
                        ToastManager.showShort("你点的太快了！")
                        return
                    }
                    // Stored before any branch so every later asynchronous step works on the
                    // tapped row; a new tap before the lesson reply arrives replaces it.
                    record = data[position]
                    classId = record.classId!!
                    // The more icon only opens the options popup and never starts classroom entry.
                    if (view.id == R.id.icl_more_img) { //更多
                        showPopupWindow(view, record)
                        return
                    }
                    //进入教室
                    role = if (record.roleCode.equals("teacher")) 1 else 2
                    // When both the microphone and the camera check pass, the lesson is queried at
                    // once; otherwise an explanation dialog is shown first.
                    if (AppUtil.checkPermissions(
                            this@CourseListFragment.context as Activity,
                            arrayOf(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                            )
                        )
                    ) {
                        record
                        getleassonInfo()
                    } else { //请求
                        PermissionDialog
                            .normal("请求访问麦克风、相机权限",
                                "Aclass需要您授权“相机”访问权限，用来支持以下功能：\n" +
                                        "1，在教室内上课进行视频沟通；\n" +
                                        "2，需要拍照做为作业内容；\n" +
                                        "3，需要“扫一扫”功能加入班级成员；\n" +
                                        "4，在教室内上课进行语音沟通；\n" +
                                        "5，需要录音做为作业内容；\n\n" +
                                        "如果您不授权“麦克风、相机”权限，以上功能将无法使用。",
                                object : PermissionDialog.DialogClickListener {
                                    override fun onClick(isOk: Boolean) {
                                        if (isOk) {
                                            // If the permissions are already granted, the lesson
                                            // is queried at once. Otherwise the answer comes back
                                            // in onRequestPermissionsResult under
                                            // REQUEST_CODE_RTC, which then queries the lesson.
                                            if (AppUtil.checkAndRequestAppPermission(
                                                    this@CourseListFragment.context as Activity,
                                                    arrayOf(
                                                        Manifest.permission.RECORD_AUDIO,
                                                        Manifest.permission.CAMERA
                                                    ),
                                                    REQUEST_CODE_RTC
                                                )
                                            ) {
                                                record
                                                getleassonInfo()
                                            } else ToastManager.showShort("需要开启摄像头和麦克风的权限！")
                                        }
                                    }
                                },
                                object : PermissionDialog.DialogClickListener {
                                    // Cancelling the dialog does nothing, so entry simply stops.
                                    override fun onClick(isOk: Boolean) {}
                                })
                            .show((this@CourseListFragment.context as CouseListActivity).supportFragmentManager, null)
                    }
                }
            })
        }
    }

    override fun viewModelClass(): Class<CourseListViewModel> = CourseListViewModel::class.java

    override fun initView() {
        super.initView()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Load-more calls getData without resetting current, so the view model goes on to the next
        // page; only LoadData goes back to page 1.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getData(mType) }
        arguments?.let {
            // The load-more and refresh listeners read mType when they run, not when they were
            // set, so they see this value even though it is assigned after them.
            mType = it.getInt("type")
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .apply {
                setColorSchemeResources(R.color.textColorPrimary)
                setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)

                setOnRefreshListener {
                    LoadData(mType)
                }
            }
        // Loads the first page right away, so the list fills without a pull-to-refresh.
        LoadData(mType)
    }

    /**
     * Resets the view model's page counter to 1 before fetching, so refresh, deletion and
     * course-change reloads all replace the list from its first page; the parameter hides the
     * field of the same name.
     */
    private fun LoadData(mType: Int) {
        mAdapter.setEmptyView(R.layout.fragment_courselist_empty2)
        mViewModel.current = 1
        mViewModel.getData(mType)
    }

    /**
     * TYPE_END and TYPE_NOT are the values passed to getData to choose which lessons are listed.
     */
    companion object {
        const val TYPE_END = 1
        const val TYPE_NOT = 5

        /**
         * Puts the type under the "type" key that initView reads; a fragment created without this
         * key gets 0 from getInt.
         */
        fun newInstance(
            type: Int
        ): Fragment {
            val fragment = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutRes() = R.layout.fragment_course_list

    /**
     * Does nothing when the stored row has no lessonId; the answer does not come back here but
     * through the beginLessonResult observer.
     */
    fun getleassonInfo() {
        record.lessonId?.let {
            mViewModel.getCurrentLesson(it) //查询当前课
        }
    }

    /**
     * Needs a stored user with a userId; without one, nothing is requested and entry stops
     * silently. It also reads lesson, so it must follow the beginLessonResult observer, and its
     * result arrives through rtmtokenValue.
     */
    fun getRtmtoken() {
        val user: UserInfo? = UserInfoStore.getUserInfo()
        val uid = user?.userId
        val roommedia_roleType = role.toString()
        uid?.let {
            Log.e("aclass", "$uid,$roommedia_roleType")
            mViewModel.getRTMToken(lesson.lessonId, roommedia_roleType)
        }
    }


    /**
     * Teachers never reach the classroom here: a pending or running lesson shows a dialog and
     * anything else shows an ended toast. For students, "pending" shows a wait toast, "running"
     * goes on to the token request, and any other state shows the ended toast; for example, role 2
     * with "running" calls getRtmtoken.
     */
    internal fun PreroomEntry() {
        if (role == 1) { //如果老师就不让他进
            if (record.lessonStateCode.equals("pending")
                || record.lessonStateCode.equals("running")
            ) {
                ConfirmDialog
                    .normal("老师请使用pc端哦",
                        object : ConfirmDialog.DialogClickListener {
                            override fun onClick(isOk: Boolean) {}
                        }
                    ).show(childFragmentManager, null)

            } else {
                ToastUtils.showShort("已经下课了哦")
            }
        } else { //学生
            if (lesson.lessonStateCode.equals("pending")) {
                ToastUtils.showShort("等待老师开始上课哦")
            } else {
                if (lesson.lessonStateCode.equals("running")) {
                    getRtmtoken()
                } else ToastUtils.showShort("已经下课了哦")
            }
        }
    }

    /**
     * Always launches as a student role, whatever role holds, because PreroomEntry only lets
     * students get this far.
     */
    private fun EntryRoom() {

        val regionDesc = "CN"    //根据实际需求填写服务器区域国家语言码，客户所属国家语言码
        val user: UserInfo? = UserInfoStore.getUserInfo()
        val roomuid = user?.userId.toString()
        val userRole: AgoraEduRoleType = AgoraEduRoleType.AgoraEduRoleTypeStudent
        // The region config is fetched first, and only its success callback builds and launches
        // the classroom, so a failed fetch ends entry with a toast.
        ConfigUtil.config(
            ConfigUtil.getRegionUrl(regionDesc),
            roomuid,
            object : EduCallback<ConfigData> {
                override fun onSuccess(res: ConfigData?) {
                    val configData: ConfigData? = res
                    // A null config result ends entry silently.
                    configData?.let {
                        // The stream is set up at 320x240 pixels, 15 fps and a bitrate of 200, and
                        // these go into EduContextVideoEncoderConfig below.
                        val width = 320   //流框流大小宽
                        val height = 240  //流框流大小高
                        val fps = 15
                        val bps = 200   // 根据实际需求填写视频的码率
                        val extraInfo : MutableMap<String, String> =
                            mutableMapOf()
                        extraInfo["avatar"] =
                            "https://download-sdk.oss-cn-beijing.aliyuncs.com/downloads/IMDemo/avatar/Image9.png"    //可以自定义流的信息，如果填写了就可以自带该头像进教室
                        // Both stream states start as Enabled.
                        val state: AgoraEduStreamState =
                            AgoraEduStreamState(
                                AgoraEduStreamStatus.Enabled.value,
                                AgoraEduStreamStatus.Enabled.value
                            )
                        // Two widgets are registered, chat and whiteboard; the whiteboard gets a
                        // fitMode room property of Retain.
                        val widgetConfigs: MutableList<AgoraWidgetConfig> =
                            ArrayList<AgoraWidgetConfig>()
                        widgetConfigs.add(
                            AgoraWidgetConfig(
                                EaseChatWidgetPopup::class.java,
                                AgoraWidgetDefaultId.Chat.id
                            ))

                        widgetConfigs.add(
                            AgoraWidgetConfig(
                                AgoraWhiteBoardWidget::class.java,
                                AgoraWidgetDefaultId.WhiteBoard.id,
                                roomProperties = mutableMapOf(
                                    Pair("fitMode", AgoraBoardFitMode.Retain)
                                )
                            )
                        )
                        // The display name comes from getusername, the room name and id from
                        // lesson, and the token from rtmToken, so all three must be set before
                        // this runs.
                        val launchConfig = AgoraEduLaunchConfig(
                            getusername(), roomuid,
                            lesson.lessonName, lesson.lessonId.toString(), userRole.value,
                            roomtype, rtmToken, null,  //信令token
                            41400,
                            regionDesc,   //地区码
                            EduContextVideoEncoderConfig(width, height, fps, bps),
                            null, state, AgoraEduLatencyLevel.AgoraEduLatencyLevelLow,
                            extraInfo, widgetConfigs
                        )

                        launchConfig.setAppId("YOUR_AGORA_APP_ID")


                        val config = AgoraClassSdkConfig(appId = "YOUR_AGORA_APP_ID")
                        // The class SDK config is set before launch, so launch runs with it.
                        AgoraClassSdk.setConfig(config)


                        // Launch happens only while the fragment still has a context; the callback
                        // only logs each event's name.
                        context?.let {
                            AgoraClassSdk.launch(
                                it, launchConfig, object : AgoraEduLaunchCallback {
                                    override fun onCallback(event: AgoraEduEvent) {
                                        Log.e(tag, ":launch-课堂状态:" + event.name)
                                    }
                                }
                            )
                        }
                    }
                }

                // ToastManager is initialised with the activity, when there is one, before the
                // message showing the region, user id and error text.
                override fun onFailure(error: EduError) {
                    activity?.let { ToastManager.init(it) }
                    ToastManager.showShort("Request auth data error: region: " + regionDesc + ", user: " + roomuid
                            + ", " + error.msg
                    )
                }
            }
        )
    }

    /**
     * Name order: the row's classNickName if not null, then the user's nickName if not null or
     * empty, then the user's mobilePhone. "未知" is used only when there is no stored user. For
     * example, a null classNickName and an empty nickName give the mobile phone number.
     */
    internal fun getusername(): String {
        val userInfo = UserInfoStore.getUserInfo()
        val username: String
        username = if (record.classNickName != null) {
            record.classNickName!!
        } else userInfo?.let {
            if (it.nickName != null && "" != it.nickName) it.nickName!! else it.mobilePhone!!
        } ?: "未知"
        return username
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Comes back from the permission request in the dialog's confirm branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One denied permission is enough to stop entry. An empty grantResults array skips this
        // loop and goes on to the lesson query.
        for (ret in grantResults) {
            if (ret != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(R.string.no_enough_permissions)
                return
            }
        }
        when (requestCode) {
            // Only the classroom request code goes on to the lesson query; other codes are ignored
            // after the grant check.
            REQUEST_CODE_RTC -> getleassonInfo()
        }
    }

    /**
     * Sets the edu SDK config with the application's app id each time the fragment resumes; a null
     * app id throws at the !!.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG,AclassApplication.getAppId()+"")
        AgoraEduSDK.setConfig(
            AgoraEduSDKConfig(
                AclassApplication.getAppId()!!, 0
            )
        )
    }


    /**
     * Only handles results that have data, REQUEST_CODE_RTC as request code and 808 as result
     * code; anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理教室页面返回的结果
        if (data == null) {
            return
        }
        if (requestCode == REQUEST_CODE_RTC) {
            when (resultCode) {
                808 -> {
                    val e_code = data.getIntExtra("code", -1)
                    val e_msg = data.getStringExtra("reason").toString()

                    // Codes 0x47, 0x48 and 0x49 show the returned reason as it is; any other code
                    // is put with the reason into the function_error string.
                    when (e_code) {
                        0x47 -> {
                            ToastManager.showShort(e_msg)
                            // Opens the feedback screen only when the returned role extra is 1,
                            // and reads lesson, so that field must already have been set.
                            if (data.getIntExtra("role", 0)==1)
                                ActivityHelper.start(
                                    FeedBackActivity::class.java,
                                    mapOf("lessonId" to lesson.lessonId, "role" to "teacher")
                                )
                        }
                        0x48 ->
                            ToastManager.showShort(e_msg)
                        0x49 ->
                            ToastManager.showShort(e_msg)
                        else ->
                            ToastManager.showShort(
                                String.format(getString(R.string.function_error), e_code, e_msg)
                            )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 课程详情弹窗
     */
    internal fun showPopupWindow(view: View?, record2:Record2) {
        // Inflated without a parent, so the popup's own width of 80 dp and wrap-content height
        // decide its size; passing true makes the window focusable.
        val contentView: View =
            LayoutInflater.from(context).inflate(
                R.layout.layout_course_options2,
                null
            )
        val mPopWindow: PopupWindow = PopupWindow(
            contentView,
            dpToPx(80f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        val tv_edit = contentView.findViewById<TextView>(R.id.tv_edit)
        val tv_delete = contentView.findViewById<TextView>(R.id.tv_delete)
        // Hands the row to the edit screen through the static ClassMainActivity.isEditDetailBean
        // rather than through intent extras, then opens AddCourseActivity with isEdit set. Any of
        // the !! fields being null throws before the screen opens.
        tv_edit.setOnClickListener {
            ClassMainActivity.isEditDetailBean = (
                LessionDetailBean(
                    classId =  record2.classId!!,
                    courseId = record2.courseId!!,
                    courseName = record2.lessonName!!,
                    lessonId  = record2.lessonId!!,
                    lessonName = record2.lessonName!!,
                    teacherName  = record2.teacherName!!,
                    beginTime = record2.beginTime.toString(),
                    endTime = record2.endTime.toString(),
                    duration =  record2.duration!!,
                    billNum =  0,
                    lessonStateCode = record2.lessonStateCode!!,
                    quantity  = record2.quantity!!,
                    studentQuantity = record2.studentQuantity!!,
                    lessonTypeCode = record2.lessonTypeCode!!,
                    classMembers = mutableListOf()
                )
            )
            ActivityHelper.start(AddCourseActivity::class.java,
                mapOf("isEdit" to true))
            mPopWindow.dismiss()
        }
        // Deletion uses the record field, which the child-click handler set to this same row just
        // before opening the popup; the outcome arrives through deleteResult, which reloads the
        // list.
        tv_delete.setOnClickListener {
            ConfirmDialog.normal("确定删除此课节吗？",
                object : ConfirmDialog.DialogClickListener{
                    override fun onClick(isOk: Boolean) {
                        if (isOk){
                            record.lessonId?.let {
                                mViewModel.deleteLesson(it) //删除课程
                            }
                            mPopWindow.dismiss()
                        }else
                            mPopWindow.dismiss()
                    }
                })
                .show((context as CouseListActivity).supportFragmentManager,null)

        }
        // A running lesson shows no popup at all; a pending lesson shows edit and delete; any
        // other state shows delete only. For example, an ended lesson hides tv_edit and still
        // drops the popup.
        if (!record.lessonStateCode.equals("running")) { //进行中的课节不弹出选项
           if (!record.lessonStateCode.equals("pending")) { //只有未开始才显示编辑按钮
            tv_edit.visibility = View.GONE
            }
            // Drops the popup under the more icon, shifted 25 pixels to the left.
            mPopWindow.showAsDropDown(view,-25,0)
        }
    }

    override fun observe() {
        super.observe()
        // Each emission replaces the adapter's whole data set with the list from the view model.
        mViewModel.groupList.observe(viewLifecycleOwner, Observer {
            mAdapter.setNewData(it)
        })
        // Keeps the swipe spinner in step with the view model's refresh state.
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .isRefreshing = it
        })
        // Passes paging results to the adapter's load-more module: completed allows further loads,
        // error shows the retry state, and end stops further loads.
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                else -> {}
            }
        })
        // Stores the lesson and copies its state into record, so PreroomEntry's teacher branch,
        // which reads record, sees the state just returned instead of the list's older one.
        mViewModel.beginLessonResult.observe(viewLifecycleOwner, Observer{
            mViewModel.beginLessonResult.value?.let {
                    lesson = it
                    record.lessonStateCode = it.lessonStateCode
                    PreroomEntry()
            }
        })
        // A null token is ignored; otherwise the token is stored before EntryRoom, because
        // EntryRoom reads rtmToken.
        mViewModel.rtmtokenValue.observe(viewLifecycleOwner, Observer {
            it?.let {
                rtmToken = it.RTMToken.toString()
                EntryRoom()
            } })
        // Reloads from the first page only when deletion reports true.
        mViewModel.deleteResult.observe(viewLifecycleOwner, Observer {
            if (it)
                LoadData(mType)
        })
        // Another screen posts true on this bus key after changing a course; posting false after
        // the reload resets the value, so the same true does not cause a second reload later.
        Bus.observe<Boolean>("classmain_course_changed", viewLifecycleOwner, Observer {
            if (it) {
                LoadData(mType)
                Bus.post("classmain_course_changed",false )
            }
        })

    }


}
