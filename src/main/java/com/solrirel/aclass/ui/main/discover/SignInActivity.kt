/*
 * Shows a daily sign-in screen with a seven-day reward strip and two task lists, all driven by
 * LiveData in DiscoverViewModel. initView wires the adapters and requests the sign-in days, and
 * the signInDays observer then requests the day settings. That order lets the settings observer
 * read mSignTotal and mTodaySign, which the days observer stores first. onResume reloads the task
 * lists. Tapping a task either opens the screen for that task or claims its reward, and a
 * successful claim reloads the lists again.
 */
package com.solrirel.aclass.ui.main.discover

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.classroom.create.ClassCreateActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.aclass.AddClassRoomActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.discover.data.ActivityListReq
import com.solrirel.aclass.ui.main.discover.data.ActivityResp
import com.solrirel.aclass.ui.main.discover.data.ActivityRewardReq
import com.solrirel.aclass.ui.main.discover.viewmodel.DiscoverViewModel
import com.solrirel.aclass.ui.main.mine.auto.AutoActivity

/**
 * @Description: 签到
 */
class SignInActivity : BaseVmActivity<DiscoverViewModel>() {

    /**
     * Adapter for the first task list. A child click uses the row position to index param1 of the
     * most recent activityListResp, the same list the activityListResp observer passes to this
     * adapter.
     */
    private val mAdapter by lazy {
        SignActivityAdapter().apply {
            // Nothing happens when no list has been delivered yet, because value is null.
            setOnItemChildClickListener { _, _, position ->
                val model = mViewModel.activityListResp.value?.param1?.get(position)
                model?.run {
                    gotoOperate(this)
                }
            }
            animationEnable = true
        }
    }

    /**
     * Same as mAdapter, but reads param2 and backs recyclerView2. Both adapters send clicks
     * through gotoOperate.
     */
    private val mAdapter2 by lazy {
        SignActivityAdapter().apply {
            setOnItemChildClickListener { _, _, position ->
                val model = mViewModel.activityListResp.value?.param2?.get(position)
                model?.run {
                    gotoOperate(this)
                }
            }
            animationEnable = true
        }
    }

    /**
     * Total signed days from the last signInDays result. The settings observer uses it as an index
     * into the seven daily rewards.
     */
    private var mSignTotal = 0
    /**
     * Whether today is already signed, from the last signInDays result. It picks between the
     * "tomorrow" and "tap now" reward text.
     */
    private var mTodaySign = false

    override fun viewModelClass() = DiscoverViewModel::class.java

    override fun layoutRes() = R.layout.activity_sign_in

    /**
     * Acts on a task row by its status. With status "0" it opens the screen matching activityId 3
     * to 8, and any other id does nothing. With status "1" it asks the view model for the reward.
     * Any other status is ignored.
     */
    private fun gotoOperate(model: ActivityResp) {
        if (model.doActivityStatus == "0") {
            // Opens the web page only when stored user info exists, and puts that user's token
            // into the page query.
            if (model.activityId == 3) {
                UserInfoStore.getUserInfo()?.let {
                    val promoteUrl = "https://app.example/activity/#/promote?userToken=${it.userToken}"
                    ActivityHelper.start(
                        WebActivity::class.java,
                        mapOf(
                            "param_title" to "邀请好友",
                            "param_url" to promoteUrl
                        )
                    )
                }
            }
            if (model.activityId == 4) {
                ActivityHelper.start(GoodsCourseMainActivity::class.java)
            }
            if (model.activityId == 5) {
                ActivityHelper.start(MainActivity::class.java)
            }
            if (model.activityId == 6) {
                ActivityHelper.start(AutoActivity::class.java)
            }
            if (model.activityId == 7) {
                ActivityHelper.start(ClassCreateActivity::class.java)
            }
            if (model.activityId == 8) {
                ActivityHelper.start(AddClassRoomActivity::class.java)
            }
        }
        // Any reward result comes back through rewardSuccess, whose observer reloads the lists.
        if (model.doActivityStatus == "1") {
            mViewModel.getActivityReward(
                ActivityRewardReq(model.activityId)
            )
        }
    }

    /**
     * Runs on every resume, including the return from a screen opened by gotoOperate, so both task
     * lists are fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getActivityList(ActivityListReq(activityId = 3))
    }

    override fun initView() {
        super.initView()
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.sign_in)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Integer width for the day-5 and day-6 tiles: screen width minus 102dp, split four ways.
        // For example, a 1080px screen at density 3 gives (1080 - 306) / 4 = 193px.
        val itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(102f)) / 4
        findViewById<LinearLayout>(R.id.view_day5).post {//布局变换后才能获取宽度
            val layoutParams5 = findViewById<LinearLayout>(R.id.view_day5).layoutParams
            val layoutParams6 = findViewById<LinearLayout>(R.id.view_day6).layoutParams
            layoutParams5.width = itemWidth
            layoutParams6.width = itemWidth
            findViewById<LinearLayout>(R.id.view_day5).layoutParams = layoutParams5
            findViewById<LinearLayout>(R.id.view_day6).layoutParams = layoutParams6
        }

        // Only the adapters are set here; these RecyclerViews get no layout manager in this code.
        findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerView2).run {
            adapter = mAdapter2
        }

        // Starts the chain: the signInDays result triggers signInDaysSettings in its observer.
        mViewModel.signInDays()
    }

    override fun observe() {
        super.observe()
        // Shows the loading dialog while the view model reports a request in flight, and hides it
        // otherwise.
        mViewModel.submitting.observe(this, {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })
        // After a successful sign-in, the day data is fetched again, so the button, the tiles and
        // the reward text all refresh through the signInDays observer.
        mViewModel.sign.observe(this, {
            if (it) {
                mViewModel.signInDays()
                ToastUtils.showShort("签到成功")
            } else {
                ToastUtils.showShort("签到失败")
            }
        })
        mViewModel.rewardSuccess.observe(this, {
            if (it) {
                mViewModel.getActivityList(ActivityListReq(activityId = 3))
            }
        })
        // Replaces both adapters' data with copies of the two lists. The click handlers index
        // those same lists by position.
        mViewModel.activityListResp.observe(this, {
            mAdapter.setNewData(it.param1.toMutableList())
            mAdapter2.setNewData(it.param2.toMutableList())
        })

        // Must store total and signed before signInDaysSettings is called at the end of this
        // block, because the settings observer reads these fields.
        mViewModel.signInDays.observe(this, {
            val today = it.signed
            val total = it.total
            mSignTotal = total
            mTodaySign = today
            // When today is signed, the button switches to the signed look, shows the running
            // total and is disabled.
            if (today) {
                findViewById<LinearLayout>(R.id.view_today_sign)
                    .setBackgroundResource(R.drawable.shape_bg_dff1e3)
                val text = "已累计签到${total}天"
                val spannable = SpannableString(text)
                val foregroundColorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color))
                // The span covers index 5 only, the first character after the five-character
                // prefix, which is the first digit of the total. For total 3, only "3" is
                // coloured.
                spannable.setSpan(foregroundColorSpan, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_today_sign)
                    .text = spannable
                findViewById<LinearLayout>(R.id.view_today_sign).isEnabled = false
            } else {
                findViewById<LinearLayout>(R.id.view_today_sign)
                    .setBackgroundResource(R.drawable.shape_bg_ffdb01)
                findViewById<TextView>(R.id.tv_today_sign)
                    .text = "签到"
                // Enabled again because an earlier result may have disabled it. A click calls
                // signIn, whose result arrives through the sign observer.
                findViewById<LinearLayout>(R.id.view_today_sign).isEnabled = true
                findViewById<LinearLayout>(R.id.view_today_sign).setOnClickListener { _ ->
                    mViewModel.signIn()
                }
            }
            // The tile count comes from the size of signDate, not from total, so the two can
            // differ.
            val signTotalDays = it.signDate.size
            // Resets all seven tiles to the unsigned look first. This observer runs again after
            // every sign-in, and views keep their earlier styling otherwise.
            findViewById<LinearLayout>(R.id.view_day1).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<LinearLayout>(R.id.view_day2).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<LinearLayout>(R.id.view_day3).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<LinearLayout>(R.id.view_day4).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<LinearLayout>(R.id.view_day5).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<LinearLayout>(R.id.view_day6).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<LinearLayout>(R.id.view_day7).setBackgroundResource(R.drawable.shape_bg_39c293)
            findViewById<ImageView>(R.id.iv_day1).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<ImageView>(R.id.iv_day2).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<ImageView>(R.id.iv_day3).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<ImageView>(R.id.iv_day4).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<ImageView>(R.id.iv_day5).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<ImageView>(R.id.iv_day6).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<ImageView>(R.id.iv_day7).setImageResource(R.mipmap.ic_day_unsign_in)
            findViewById<TextView>(R.id.tv_day1).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day2).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day3).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day4).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day5).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day6).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day7).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day1_desc).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day2_desc).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day3_desc).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day4_desc).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day5_desc).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day6_desc).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_day7_desc).setTextColor(ColorUtils.getColor(R.color.white))
            // Marks the first signTotalDays tiles as signed in order. For example, a signDate of
            // size 3 greys days 1 to 3 and leaves days 4 to 7 unsigned. A size of 7 or more marks
            // every tile.
            if (signTotalDays > 0) {
                findViewById<LinearLayout>(R.id.view_day1).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day1).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day1).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day1_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            if (signTotalDays > 1) {
                findViewById<LinearLayout>(R.id.view_day2).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day2).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day2).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day2_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            if (signTotalDays > 2) {
                findViewById<LinearLayout>(R.id.view_day3).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day3).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day3).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day3_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            if (signTotalDays > 3) {
                findViewById<LinearLayout>(R.id.view_day4).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day4).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day4).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day4_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            if (signTotalDays > 4) {
                findViewById<LinearLayout>(R.id.view_day5).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day5).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day5).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day5_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            if (signTotalDays > 5) {
                findViewById<LinearLayout>(R.id.view_day6).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day6).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day6).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day6_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            if (signTotalDays > 6) {
                findViewById<LinearLayout>(R.id.view_day7).setBackgroundResource(R.drawable.shape_bg_cccccc)
                findViewById<ImageView>(R.id.iv_day7).setImageResource(R.mipmap.ic_day_sign_in)
                findViewById<TextView>(R.id.tv_day7).setTextColor(ColorUtils.getColor(R.color.gray_333333))
                findViewById<TextView>(R.id.tv_day7_desc).setTextColor(ColorUtils.getColor(R.color.gray_999999))
            }
            // Fetched only after the days result, so the reward text below uses the values just
            // stored.
            mViewModel.signInDaysSettings()
        })
        // Only the first settings entry is read. Its seven fields hold the rewards for days 1 to
        // 7, and each is shown under its tile with the chalk unit appended.
        mViewModel.signInDaysSetting.observe(this, {
            if (it.isNotEmpty() && it.size > 0) {
                findViewById<TextView>(R.id.tv_day1_desc).text = it[0].field + "粉笔"
                findViewById<TextView>(R.id.tv_day2_desc).text = it[0].field1 + "粉笔"
                findViewById<TextView>(R.id.tv_day3_desc).text = it[0].field2 + "粉笔"
                findViewById<TextView>(R.id.tv_day4_desc).text = it[0].field3 + "粉笔"
                findViewById<TextView>(R.id.tv_day5_desc).text = it[0].field4 + "粉笔"
                findViewById<TextView>(R.id.tv_day6_desc).text = it[0].field5 + "粉笔"
                findViewById<TextView>(R.id.tv_day7_desc).text = it[0].field6 + "粉笔"
                // Puts the seven daily rewards in day order so that mSignTotal can index the next
                // day's reward.
                val chalkDays = mutableListOf<String>()
                chalkDays.add(it[0].field)
                chalkDays.add(it[0].field1)
                chalkDays.add(it[0].field2)
                chalkDays.add(it[0].field3)
                chalkDays.add(it[0].field4)
                chalkDays.add(it[0].field5)
                chalkDays.add(it[0].field6)

                // Both branches show the reward at index mSignTotal, which is the day after the
                // days already counted. For example, with total 2 and today signed, the text shows
                // chalkDays[2], the day-3 reward, as tomorrow's. With total 2 and today unsigned,
                // the same value is shown for tapping now.
                if (mTodaySign) {
                    // A total above 6 means all seven rewards are taken, so the text shows the
                    // month-finished message instead of indexing past the list.
                    if (mSignTotal > 6) {
                        findViewById<TextView>(R.id.tv_today_sign_desc).text = "本月已领完，请等待下一个月"
                    } else {
                        findViewById<TextView>(R.id.tv_today_sign_desc).text = "明天签到可获得${chalkDays[mSignTotal]}粉笔"
                    }
                } else {
                    if (mSignTotal > 6) {
                        findViewById<TextView>(R.id.tv_today_sign_desc).text = "本月已领完，请等待下一个月"
                    } else {
                        findViewById<TextView>(R.id.tv_today_sign_desc).text = "点击签到可获得${chalkDays[mSignTotal]}粉笔"
                    }
                }
            }
        })
    }
}
