/*
 * Hosts the app's four bottom tabs as fragments in one container and switches between them by
 * hiding the visible fragment and then showing or adding the chosen one. onCreate builds the
 * tab-to-fragment map, wires the tab clicks and starts the view model requests, and observe
 * handles their LiveData results. An upgrade check goes from getUpgradeInfo to the result
 * observer, then to compareVersion, then to startUpdate3, which hands a download configuration to
 * DownloadManager. Deep-link intents go through outJump, once at start after a delay and again on
 * onNewIntent. animateBottomNavigationView slides the bottom bar in or out and keeps its own shown
 * state and running animator.
 */
package com.solrirel.aclass.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.animation.AnimationUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.model.bean.SystemSettingReq
import com.solrirel.aclass.model.bean.VersionBean
import com.solrirel.aclass.model.requestBean.DeviceMappingReq
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.main.community.CommunityFragment
import com.solrirel.aclass.ui.main.discover.DiscoverFragment
import com.solrirel.aclass.ui.main.home.HomeFragment
import com.solrirel.aclass.ui.main.mine.MineFragment
import com.solrirel.aclass.util.AppUtil
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.handlerUrl
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseVmActivity<MainViewModel>(), OnButtonClickListener {

    private val INSTALL_PERMISS_CODE = 0x14

    private val EDULOGINTAG = 999

    // Running slide animation of the bottom navigation view, or null once it ends; kept so that a
    // new request or onDestroy can cancel it.
    private var bottomNavigationViewAnimtor: ViewPropertyAnimator? = null
    // Whether the bottom navigation view is meant to be shown; starting true makes the first show
    // request do nothing.
    private var currentBottomNavagtionState = true

    // Maps each tab id to its fragment; showFragment looks up the fragment to show here and only
    // hides visible fragments that are values of this map.
    private lateinit var fragments: Map<Int, Fragment>

    // Set only in startUpdate3, to the DownloadManager that runs the update download.
    private var manager: DownloadManager? = null

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarColor(R.color.theme_color)

        // Built after super.onCreate so that createFragment can find fragments the FragmentManager
        // restored after recreation and reuse them instead of creating duplicates.
        fragments = mapOf(
            R.id.navigation_discover to createFragment(DiscoverFragment::class.java),
            R.id.navigation_home to createFragment(HomeFragment::class.java),
            R.id.navigation_community to createFragment(CommunityFragment::class.java),
            R.id.navigation_mine to createFragment(MineFragment::class.java)
        )

        view_tab_home.setOnClickListener{
            showFragment(R.id.navigation_home)
        }
        view_tab_found.setOnClickListener{
            showFragment(R.id.navigation_discover)
        }
        view_tab_people.setOnClickListener{
            showFragment(R.id.navigation_community)
        }
        view_tab_mine.setOnClickListener{
            showFragment(R.id.navigation_mine)
        }

        view_tab_add_class.setOnClickListener{
            AddClassDialog().showAllowingStateLoss(this)
        }

        // After recreation the FragmentManager restores the fragments and their shown state
        // itself, so the Discover tab is selected by default only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(R.id.navigation_discover)
        }

        checkversion()
        checkPrivacy()

        mViewModel.getCloudInfo()
        main_invite_img.setOnClickListener {
            ActivityHelper.start(
                WebActivity::class.java,
                mapOf("param_title" to "公开课",  "param_url" to "https://edu.example/gongyike/#/"))
        }

        // The device token from SharedPreferences is reported with the user's id and phone only
        // when a stored user exists.
        UserInfoStore.getUserInfo()?.let {
            mViewModel.deviceMapping(
                DeviceMappingReq(
                    it.userId,
                    SPUtils.getInstance().getString("sp_push_device_token"),
                    it.mobilePhone
                )
            )
        }

        // outJump runs half a second after onCreate rather than at once; links delivered to this
        // activity later arrive through onNewIntent.
        Handler().postDelayed(Runnable { outJump(intent) }, 500L)

        // The result, handled in observe, can replace the invite image and its click target.
        mViewModel.querySystemSetting(SystemSettingReq("gongyike","1"))
        mViewModel.flarumSynLogin()

    }

    // Acts only on VIEW intents whose data URI has a type query parameter: "joinclass" opens
    // JoinClassActivity with a numeric classId, "intoclass" opens it with the raw data string, and
    // any other type or a null intent does nothing.
    fun outJump(intent: Intent?){
        if (Intent.ACTION_VIEW == intent?.action) {
            val uri = intent?.data

            uri?.let {
                val type = uri.getQueryParameter("type")

                if (type != null){
                    if (type.equals("joinclass")){
                        // A missing or non-numeric id becomes 0, so id=abc still starts
                        // JoinClassActivity with classId 0.
                        val id = uri.getQueryParameter("id")?.toIntOrNull()?:0
                        ActivityHelper.start(JoinClassActivity::class.java,
                            mapOf("classId" to id))
                    }
                }

                if (type != null){
                    if (type.equals("intoclass")){
                        val datastr = uri.getQueryParameter("data")

                        // A missing or blank data parameter skips the navigation entirely.
                        if (null!=datastr&&!datastr.isBlank()){
                            ActivityHelper.start(JoinClassActivity::class.java,
                                mapOf("data" to datastr))
                        }

                    }
                }
            }
        }
    }

    // Routes a link delivered to this running activity through the same handling as at launch.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        outJump(intent)
    }

    // Reuses a fragment already restored by the FragmentManager, otherwise creates a new one
    private fun createFragment(clazz: Class<out Fragment>): Fragment {
        val fragment = supportFragmentManager.fragments.find { it.javaClass == clazz }
        if (fragment != null) {
            return fragment
        }

        // Only the four tab classes are accepted; any other class throws IllegalArgumentException.
        return when (clazz) {
            HomeFragment::class.java -> HomeFragment.newInstance()
            DiscoverFragment::class.java -> DiscoverFragment.newInstance()
            CommunityFragment::class.java -> CommunityFragment.newInstance()
            MineFragment::class.java -> MineFragment.newInstance()
            else -> throw IllegalArgumentException("argument ${clazz.simpleName} is illegal")
        }
    }

    // Resets all four tab icons and labels to their unselected look, then highlights only the tab
    // that matches; the invite image is visible only on the Home tab.
    private fun showFragment(menuItemId: Int) {

        iv_home.setImageResource(R.drawable.ic_tab_home_24)
        iv_found.setImageResource(R.drawable.ic_tab_found)
        iv_people.setImageResource(R.drawable.ic_tab_people_24)
        iv_mine.setImageResource(R.drawable.ic_tab_my_24)

        tv_home.setTextColor(ColorUtils.getColor(R.color.tab_text))
        tv_found.setTextColor(ColorUtils.getColor(R.color.tab_text))
        tv_people.setTextColor(ColorUtils.getColor(R.color.tab_text))
        tv_mine.setTextColor(ColorUtils.getColor(R.color.tab_text))

        if (menuItemId == R.id.navigation_home){
            main_invite_img.visibility = View.VISIBLE
            iv_home.setImageResource(R.drawable.ic_tab_home_24_s)
            tv_home.setTextColor(ColorUtils.getColor(R.color.colorPrimaryDark))
        }
        if (menuItemId == R.id.navigation_discover){
            main_invite_img.visibility = View.GONE
            iv_found.setImageResource(R.drawable.ic_tab_found_s)
            tv_found.setTextColor(ColorUtils.getColor(R.color.colorPrimaryDark))
        }
        if (menuItemId == R.id.navigation_community){
            main_invite_img.visibility = View.GONE
            iv_people.setImageResource(R.drawable.ic_tab_people_24_s)
            tv_people.setTextColor(ColorUtils.getColor(R.color.colorPrimaryDark))
        }
        if (menuItemId == R.id.navigation_mine){
            main_invite_img.visibility = View.GONE
            iv_mine.setImageResource(R.drawable.ic_tab_my_24_s)
            tv_mine.setTextColor(ColorUtils.getColor(R.color.colorPrimaryDark))
        }

        // Picks the currently visible tab fragment and ignores any fragments that are not in the
        // map.
        val visibleFragment = supportFragmentManager.fragments.firstOrNull {
            it.isVisible && fragments.values.contains(it)
        }
        val willShowFragment = fragments[menuItemId]

        // All changes go into one transaction: hide the old fragment, then show the new one if it
        // was added before, or add it to the fl container the first time.
        supportFragmentManager.beginTransaction().apply {
            visibleFragment?.let {
                if (it.isVisible) {
                    this.hide(it)
                }
            }
            willShowFragment?.let {
                if (it.isAdded) {
                    this.show(it)
                }else{
                    this.add(R.id.fl, it)
                }
            }
            this.commit()
        }
    }

    // Slides the bar to translationY 0 to show it, or down by its measured height to hide it. A
    // call with the state already requested returns at once; a call with the opposite state first
    // cancels any running animation, so the new one starts from the bar's current position.
    fun animateBottomNavigationView(show: Boolean) {

        if (currentBottomNavagtionState == show) {
            return
        }
        if (bottomNavigationViewAnimtor != null) {
            bottomNavigationViewAnimtor?.cancel()

            bottomNavigationView.clearAnimation()
        }

        currentBottomNavagtionState = show
        // For example, a measured height of 56 pixels gives finalY 56 when hiding, which moves the
        // bar fully below its resting place.
        val finalY = if (show) 0F else bottomNavigationView.measuredHeight.toFloat()

        // Showing takes 225 ms and hiding 175 ms.
        val animDuration = if (show) {
            225L
        } else {
            175L
        }

        bottomNavigationViewAnimtor = bottomNavigationView.animate()
            .translationY(finalY)
            .setDuration(animDuration)
            .setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {

                    // Clearing the reference marks that no animation is running.
                    bottomNavigationViewAnimtor = null
                }
            })
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            result.observe(this@MainActivity, Observer{
                // Only a true result with version info already loaded leads to a version
                // comparison; the if guards the whole let block.
                if (it)
                versionBeanLiveData.value?.let {
                   compareVersion(it)
                }
            })
            fraumToken.observe(this@MainActivity, Observer {
                // The forum token is kept in SharedPreferences under sp_flarum_token.
                SPUtils.getInstance().put("sp_flarum_token", it)
            })
            // A system setting can replace the invite image and, when it has an activity URL, the
            // click handler set in onCreate; missing fields leave those as they were.
            systemSetting.observe(this@MainActivity, Observer {
                it.pictureUrl?.let { url ->
                    val iv_invite = findViewById<ImageView>(R.id.main_invite_img)
                    ImageLoaderManager.getInstance().displayImage(url , iv_invite)
                }
                it.activityUrl?.let{ url ->
                    findViewById<ImageView>(R.id.main_invite_img).setOnClickListener { _ ->
                        handlerUrl(url)
                    }
                }
            })
        }
    }

    // Only a server version code strictly higher than the installed one starts an update: 12
    // against 11 updates, 11 against 11 does not.
    fun compareVersion(versionBean: VersionBean){
        val current = AppUtil.getAppVersionCode(this)
        if (versionBean.newVersionNumber > current) {
            startUpdate3(versionBean)
        }
    }

    // Time of the last back press that showed the exit toast; 0 until the first one.
    private var previousTimeMillis: Long = 0

    // A second press within 2000 ms of the toast exits; otherwise the toast shows again and the
    // timer restarts. Presses at t and t+1500 exit, while presses at t and t+2500 only show the
    // toast again.
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - previousTimeMillis < 2000) {
            super.onBackPressed()
        } else {
            showToast(R.string.press_again_to_exit)
            previousTimeMillis = currentTimeMillis
        }
    }


    // Stops any running slide animation before the views are torn down.
    override fun onDestroy() {
        bottomNavigationViewAnimtor?.cancel()
        bottomNavigationView.clearAnimation()
        bottomNavigationViewAnimtor = null

        super.onDestroy()
    }


    // Sends the installed version name to the view model; when the name is null, no upgrade check
    // is made.
    fun checkversion(){
        val version = AppUtil.getAppVersionName(this)
        version?.let { mViewModel.getUpgradeInfo(it) }
    }

    // Builds the update dialog and download settings from the server's version info and starts the
    // download. Forced upgrade is on whenever the server marks the current version as unsupported.
    fun startUpdate3(version: VersionBean){

        val uc = UpdateConfiguration()
            //输出错误日志
            .setEnableLog(false)
            //下载完成自动跳动安装页面
            .setJumpInstallPage(true)
            //设置对话框背景图片
            .setDialogImage(R.mipmap.class_bg)
            //设置按钮的颜色
            .setDialogButtonColor(Color.parseColor("#39c293"))
            //设置按钮的文字颜色
            .setDialogButtonTextColor(Color.WHITE)
            //设置是否显示通知栏进度
            .setShowNotification(true)
            .setShowBgdToast(true)
            .setForcedUpgrade(!version.currentSupported)

        manager = DownloadManager.getInstance(this)
        // The APK file name embeds the new version name, so newVersion 2.1 gives aclass_2.1.apk.
        manager!!.setApkName("aclass_${version.newVersion}.apk")
                .setApkUrl(version.newDownloadUrl)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .setConfiguration(uc)
                .setApkVersionCode(version.newVersionNumber)
                .setApkVersionName(version.newVersion)
                .setApkDescription(getString(R.string.version_tip))
                .download()

    }


    // Implements OnButtonClickListener with an empty body, so a click reported here has no effect.
    override fun onButtonClick(id: Int) {
    }

}
