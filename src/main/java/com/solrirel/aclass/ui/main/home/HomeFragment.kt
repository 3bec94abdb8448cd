/*
 * Runs the home screen: a paged classroom list under a header holding a month label, a calendar, a
 * red dot, a classroom-number search and shortcut icons, plus popups for adding items and for
 * editing or deleting a course. initView builds the views and starts the first load. observe binds
 * the HomeViewModel LiveData and four LiveEventBus keys, so refresh, load-more, search, delete and
 * token results come back into the UI. Joining a lesson goes PreroomEntry → getRtmtoken → the
 * rtmtokenValue observer → EntryRoom. These steps share the record and lesson fields, which must
 * be assigned before any of them runs.
 */
package com.solrirel.aclass.ui.main.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.classroom.config.ConfigUtil
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.bean.RedPointBean
import com.solrirel.aclass.model.bean.SaveSystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingResp
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.dialog.FragmentResultCallback
import com.solrirel.aclass.ui.feedback.FeedBackActivity
import com.solrirel.aclass.util.dpToPx
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.aclass.widget.RoundLinearLayout
import com.solrirel.aclass.widget.RoundTextView
import com.solrirel.base.ToastManager
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import io.agora.agoraeducore.core.internal.launch.AgoraEduRoleType
import io.agora.agoraeducore.core.internal.launch.AgoraEduRoomType
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDK
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDKConfig
import java.util.Calendar

class HomeFragment : BaseVmFragment<HomeViewModel>() {
    private val TAG = "HomeFragment"

    /**
     * onActivityResult handles only results carrying this request code together with result code
     * 808.
     */
    val REQUEST_CODE_RTC = 101//上课状态码

    private val EDULOGINTAG = 999
    private var roomtype = AgoraEduRoomType.AgoraEduRoomTypeSmall.value

    /**
     * Both lateinit fields are read by getleassonInfo, showPopupWindow, PreroomEntry, getRtmtoken
     * and onActivityResult; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var record: Record2
    lateinit var lesson: LatelyLesson
    override fun viewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    /**
     * Built lazily on first access, which happens in initView; the same adapter then serves the
     * list, the header and load-more for this fragment instance.
     */
    val mAdapter: HomeClassRoomAdapter by lazy {
        newClassRoomAdapter(this)
    }

    companion object {
        fun newInstance() = HomeFragment()
    }

    fun getleassonInfo() {
        // A null lessonId skips the request entirely; otherwise the converted id asks the view
        // model for that lesson.
        record.lessonId?.toInt()?.let { mViewModel.getCurrentLesson(it) }
    }

    override fun layoutRes(): Int = R.layout.fragment_home

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Load-more calls getClassRoomData without touching the page counter, unlike LoadData,
        // which resets current to 1 first.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getClassRoomData() }
        requireView().findViewById<Button>(R.id.btnReload).setOnClickListener { LoadData() }

        // Inflated with no parent so it can be handed to the adapter as a list header; the header
        // fields assigned below are only usable after this runs.
        headView = layoutInflater.inflate(R.layout.home_head, null)
        redPointView = headView.findViewById(R.id.view_red_point)
        calendarView = headView.findViewById(R.id.calendarView)
        calendarTv = headView.findViewById(R.id.tv_date)
        contractIv = headView.findViewById(R.id.iv_contract)
        iv_plan = headView.findViewById(R.id.iv_plan)
        mAdapter.addHeaderView(headView, 0, LinearLayout.VERTICAL)
        // Keeps the header visible when the adapter shows the empty layout set in LoadData.
        mAdapter.headerWithEmptyEnable = true
        headView.findViewById<RoundLinearLayout>(R.id.fh_myclass_ly)
            .setOnClickListener(myClassClickListener)
        //查询教室号
        val fh_classnumberEt = headView.findViewById<EditText>(R.id.hh_classnumber_et)
        headView.findViewById<RoundTextView>(R.id.hh_classnumber_btn)
            .setOnClickListener {
                // Text that is only spaces passes this check but trims to "" and fails
                // toIntOrNull, so it also gets the toast; " 123 " becomes 123 and is searched,
                // "12a" becomes null.
                if (fh_classnumberEt.text.isNotEmpty()) {
                    val number = fh_classnumberEt.text.toString().trim().toIntOrNull()
                    if (number != null) {
                        mViewModel.searchLesson(number)
                    } else {
                        ToastManager.showShort("请输入教室号")
                    }
                } else {
                    ToastManager.showShort("请输入教室号")
                }
            }
        contractIv.setOnClickListener(contractClickListener)
        iv_plan.setOnClickListener(planClickListener)
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1 and the label reads "1月".
        val month = calendar[Calendar.MONTH] + 1
        val month_str: String = month.toString()
        calendarTv.setText("${month_str}月")
        //课表加号选择
        val fh_addimg = requireView().findViewById<ImageView>(R.id.home_add_img)
        fh_addimg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The popup layout is inflated fresh on every tap, so each click builds a new
                // PopupWindow with its own listeners.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.popupwindow_home_top, null, false)
                val width = dpToPx(100f).toInt()
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                val it = PopupWindow(view, width, height, true)
                // Each listener factory receives the popup so it can act on that same window.
                view.findViewById<TextView>(R.id.tv_scan).setOnClickListener(scanClickListener(view, it))
                view.findViewById<TextView>(R.id.tv_add_class).setOnClickListener(addClassClickListener(view, it))
                view.findViewById<TextView>(R.id.tv_add_classroom).setOnClickListener(addClassroomClickListener(view, it))
                // Anchored below the add icon with no offset.
                it.showAsDropDown(requireView().findViewById(R.id.home_add_img), Gravity.BOTTOM, 0, 0)
            }
        })
        // Starts the list from page 1; the system-setting query then decides through the
        // systemSetting observer whether the guide dialog appears.
        LoadData()
        mViewModel.querySystemSetting(SystemSettingReq("home", "1"))
    }


    /**
     * Set from the systemSetting observer and read only when the guide dialog reports RESULT_OK,
     * so it is saved with the id of the latest response.
     */
    private var systemSettingId=0
    private fun showHomeDialog(resp: SystemSettingResp) {
        HomeGuideDialog().apply {
        addValues("bean",resp)
            //引导弹窗回调
            setFragmentResultCallback(object : FragmentResultCallback {
                override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // The save runs only on RESULT_OK; any other result leaves the setting
                    // unsaved.
                    if (resultCode == Activity.RESULT_OK) {
                        this@HomeFragment.mViewModel
                            .saveUserSetting(SaveSystemSettingReq(this@HomeFragment.systemSettingId))
                    }
                }
            })
            this.commitAddValues()
        }.showAllowingStateLoss(activity)
    }


    override fun observe() {
        super.observe()
        with(mViewModel) {
            groupList2.observe(viewLifecycleOwner, groupList2Observer())
            refreshStatus.observe(viewLifecycleOwner,object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    // Mirrors the view model's refresh flag onto the swipe indicator, so the view
                    // model alone decides when the spinner stops.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        .isRefreshing = t
                }
            })
            systemSetting.observe(viewLifecycleOwner, object : Observer<SystemSettingResp> {
                override fun onChanged(resp: SystemSettingResp) {
                    // The guide dialog opens only for status "0". The id is stored right after,
                    // before the user can confirm the dialog, so the callback sees it.
                    if (resp.status == "0") {
                        showHomeDialog(resp)
                    }
                    systemSettingId=resp.id
                }
            })
            loadMoreStatus.observe(viewLifecycleOwner, object : Observer<LoadMoreStatus?> {
                override fun onChanged(t: LoadMoreStatus?) {
                    // A null status is ignored, and any status other than the three listed leaves
                    // the load-more footer unchanged.
                    t ?: return
                    when (t) {
                        LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                        LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd(false)
                        LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                        else -> return
                    }
                }
            })
            submit.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(b: Boolean) {
                    // Shows the dilog_ly overlay while the view model reports true and hides it
                    // otherwise.
                    if (b) {
                        requireView().findViewById<View>(R.id.dilog_ly).setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<View>(R.id.dilog_ly).setVisibility(View.GONE)
                    }
                }
            })

            redDotNum.observe(viewLifecycleOwner, object : Observer<RedPointBean> {
                override fun onChanged(it: RedPointBean) {
                    // Only a countLesson above zero shows the dot; zero or negative hides it.
                    if (it.countLesson > 0) {
                        redPointView.visibility = View.VISIBLE
                    } else {
                        redPointView.visibility = View.GONE
                    }
                }
            })

            addmemSucsess.observe(viewLifecycleOwner,addmemSuccessObserver())
            searchResult.observe(viewLifecycleOwner,searchResultObserver())
            deleteResult.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(b: Boolean) {
                    // A successful delete reloads from page 1; a false result changes nothing.
                    if (b) LoadData()
                }
            })
            beginLessonResult.observe(viewLifecycleOwner, beginLessonObserver())
            rtmtokenValue.observe(viewLifecycleOwner, object : Observer<RTMTokenRes?> {
                override fun onChanged(t: RTMTokenRes?) {
                    // A null token is ignored. Otherwise it is stored before EntryRoom runs, which
                    // ends the flow started by getRtmtoken.
                    if (t != null) {
                        rtmToken = t.RTMToken.toString()
                        EntryRoom()
                    }
                }

            })

            // Each of the four bus keys below works the same way: a true value reloads page 1 and
            // is then cleared by posting false, which these observers ignore.
            LiveEventBus.get("homework_number_changed", Boolean::class.javaObjectType).observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {

                    override fun onChanged(b: Boolean) {
                        Log.e("FriendFragment", "HOMEWORK_NUMBER_CHANGED=" + b)
                        if (b) {
                            LoadData()
                            LiveEventBus.get("homework_number_changed", Boolean::class.javaObjectType).post(false)
                        }
                    }
                }
            )

            LiveEventBus.get("class_number_changed", Boolean::class.javaObjectType).observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {

                    override fun onChanged(b: Boolean) {
                        if (b) {
                            LoadData()
                            LiveEventBus.get("class_number_changed", Boolean::class.javaObjectType).post(false)
                        }
                    }
                }
            )

            LiveEventBus.get("home_course_changed", Boolean::class.javaObjectType).observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {

                    override fun onChanged(b: Boolean) {
                        if (b) {
                            LoadData()
                            LiveEventBus.get("home_course_changed", Boolean::class.javaObjectType).post(false)
                        }
                    }
                }
            )

            LiveEventBus.get("class_number_state_changed", Boolean::class.javaObjectType).observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {

                    override fun onChanged(b: Boolean) {
                        if (b){
                            LoadData()
                            LiveEventBus.get("class_number_state_changed", Boolean::class.javaObjectType).post(false)
                        }
                    }
                }
            )
        }
    }

    fun LoadData() {
        // The empty layout is set again on every reload, so it is in place before the first page
        // arrives.
        mAdapter.setEmptyView(R.layout.fragment_classroom_empty)
        mViewModel.let {
            // The page counter must be reset before the fetch; otherwise the request would
            // continue from the last load-more page.
            it.current = 1
            it.getClassRoomData()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Stops at the first denied permission, so at most one toast appears however many are
        // refused.
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(R.string.no_enough_permissions)
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Results without data, from another request code, or with a result code other than
            // 808 are ignored.
            if (requestCode == REQUEST_CODE_RTC && resultCode == 808) {
                // Missing extras become code -1 and, because toString on a null string yields
                // "null", a reason of "null".
                val code: Int = data.getIntExtra("code", -1)
                val reason = data.getStringExtra("reason").toString()
                when (code) {
                    71 -> {
                        ToastManager.showShort(reason)
                        // The feedback screen opens only when the returned role extra is 1, and it
                        // uses the current lesson's id.
                        if (data.getIntExtra("role", 0) == 1) {
                            ActivityHelper.start(
                                FeedBackActivity::class.java, mapOf("lessonId" to lesson.lessonId, "role" to "teacher")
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
                        // Any other code, including -1, is put into the function_error format
                        // string together with the reason.
                        val msg = getString(R.string.function_error)
                        ToastManager.showShort(String.format(msg, code, reason))
                    }
                }
            }
        }}

    override fun onResume() {
        super.onResume()
        // The non-null assertion throws if the application has no app id, before the SDK config is
        // set.
        val appId = AclassApplication.getAppId()!!
        val config = AgoraEduSDKConfig(appId, 0)
        AgoraEduSDK.setConfig(config)
        // Turns a stored push flag into a class_number_changed event, then clears the flag so the
        // reload happens once per push.
        if (SPUtils.getInstance().getBoolean("sp_push_refresh_home")) {
            LiveEventBus.get("class_number_changed", Boolean::class.javaObjectType).post(true)
            SPUtils.getInstance().put("sp_push_refresh_home", false)
        }
        // The red dot is requested on every resume, so it reflects lessons changed while the
        // screen was hidden.
        mViewModel.getMyLessonRedDot()
    }

    /**
     * The data parameter only reaches the edit listener; the visibility checks below read the
     * record field.
     */
    fun showPopupWindow(it: View, data: Record2) {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_course_options2, null)
        val width = dpToPx(80f).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        val popWin = PopupWindow(view, width, height, true)

        val editView = view.findViewById<TextView>(R.id.tv_edit)
        val deleteView = view.findViewById<TextView>(R.id.tv_delete)
        editView.setOnClickListener(editClickListener(data, popWin))
        deleteView.setOnClickListener(deleteClickListener(this, popWin))
        // The popup does not appear while record is "running"; the edit entry is visible only for
        // "pending", and delete is shown in every other state.
        if (!record.lessonStateCode.equals("running")) {
            if (!record.lessonStateCode.equals("pending")) {
                editView.visibility = View.GONE
            }
            // Shifted 25 px left of the anchor's left edge.
            popWin.showAsDropDown(it, -25, 0)
        }

    }

    var rtmToken: String = ""

    fun PreroomEntry() {
        // Role 1 checks record's state and only shows a dialog. Every other role checks lesson's
        // state and can go on to fetch a token.
        if (role == 1) {
            if (!record.lessonStateCode.equals("pending") &&
                !record.lessonStateCode.equals("running")
            ) {
                ToastUtils.showShort("已经下课了哦")
                return
            }
            // Reached only for "pending" or "running"; preroomDialogListener handles the dialog's
            // buttons.
            ConfirmDialog.normal("老师请使用pc端哦", preroomDialogListener)
                .show(childFragmentManager, null)
        } else {
            // Pending shows a wait message, running starts the token request, and any other state
            // reports that class is over.
            if (lesson.lessonStateCode.equals("pending")) {
                ToastUtils.showShort("等待老师开始上课哦")
            } else if (lesson.lessonStateCode.equals("running")) {
                getRtmtoken()
            } else {
                ToastUtils.showShort("已经下课了哦")
            }
        }
    }

    fun getRtmtoken() {
        val userId = UserInfoStore.getUserInfo()?.userId
        val role: String = role.toString()
        // Without a logged-in user no token is requested, so EntryRoom is never reached.
        if (userId != null) {
            Log.e("aclass", "" + userId + "," + role)
            // Sends the role as its decimal string, for example "0", with the current lesson's id;
            // the reply arrives through rtmtokenValue.
            mViewModel.getRTMToken(lesson.lessonId, role)
        }
    }

    private fun EntryRoom() {
        val userId = UserInfoStore.getUserInfo()?.userId.toString()
        // Always joins as a student in a small room in the "CN" region, whatever the role field
        // holds.
        val role = AgoraEduRoleType.AgoraEduRoleTypeStudent.value
        val region = "CN"
        val roomType = AgoraEduRoomType.AgoraEduRoomTypeSmall.value
        val startClass = entryRoomCallback(this, userId, role, roomType, region)
        // The region name gives the server URL, and the callback built above carries the user id,
        // role and room type into ConfigUtil.
        ConfigUtil.config(ConfigUtil.getRegionUrl(region), userId, startClass)
    }

    fun getusername(): String {
        val info = UserInfoStore.getUserInfo()
        // A class nickname wins. Otherwise a null or empty user nickname falls back to the mobile
        // phone, and with no user info the result is "未知".
        return if (null != record && null != record.classNickName) {
            record.classNickName!!
        } else if (null != info) {
            if (info.nickName == null || "".equals(info.nickName)) info.mobilePhone!! else info.nickName!!
        } else "未知"
    }

    lateinit var calendarView: MaterialCalendarView
    lateinit var calendarTv: TextView

    private lateinit var redPointView: View
    private lateinit var contractIv: ImageView
    private lateinit var iv_plan: ImageView

    private lateinit var headView: View
    var classId = 0
    /**
     * Also sent as a string with the token request; only the value 1 takes the first branch in
     * PreroomEntry.
     */
    var role: Int = 0//1是老师
}
