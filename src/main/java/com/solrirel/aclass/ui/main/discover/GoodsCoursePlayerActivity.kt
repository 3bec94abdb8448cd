/*
 * Plays the sections of one course in an Aliyun VOD player above a list of its sections. The
 * "result" and "position" extras supply the course and the starting index. The list is filled from
 * `detailsList`, and the player is configured before a play-auth request goes out for the starting
 * section. Tapping a row stores that section and its index and asks for auth again. The
 * `videoPlayAuthBean` observer then starts playback with the stored section's `vid` and highlights
 * the stored row. Whenever the activity resumes, its configuration changes or window focus
 * changes, the player is resized. In portrait it becomes a 16:9 strip, and in landscape it fills
 * the screen.
 */
package com.solrirel.aclass.ui.main.discover

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.aliyun.player.alivcplayerexpand.theme.Theme
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils
import com.aliyun.player.source.VidAuth
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseSectionBean
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthReq
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseDetailViewModel
import kotlinx.android.synthetic.main.activity_good_course_player.*

class GoodsCoursePlayerActivity : BaseVmActivity<GoodCourseDetailViewModel>() {
    companion object {
    }

    var mGoodCourseDetailResult: GoodCourseDetailResult? = null
    // Section whose auth is being fetched; the auth observer reads its `vid`, so it must be
    // assigned before each `getVideoPlayAuth` call.
    var mGoodCourseSectionBean: GoodCourseSectionBean? = null
    // Index of the current section; the auth observer passes it to `setSelect` to highlight that
    // row.
    @JvmField
    var mPosition: Int? = null

    // Created lazily on first access in `initView`; clicks do nothing when no course result was
    // received.
    private val mAdapter: GoodCoursePlayerListAdapter by lazy {
        GoodCoursePlayerListAdapter().apply {
            setOnItemClickListener { _, _, position ->
                mGoodCourseDetailResult?.apply {
                    mGoodCourseSectionBean = detailsList[position]
                    mViewModel.getVideoPlayAuth(VideoPlayAuthReq(vodId, mGoodCourseSectionBean!!.detailId))
                    mPosition = position
                }
            }
            animationEnable = true
        }
    }


    override fun layoutRes(): Int = R.layout.activity_good_course_player

    override fun viewModelClass(): Class<GoodCourseDetailViewModel> {
        return GoodCourseDetailViewModel::class.java
    }

    override fun initView() {
        // A missing key yields 0, but a null extras bundle leaves `mPosition` null, and then no
        // section starts automatically.
        mPosition = intent.extras?.getInt("position", 0)
        mGoodCourseDetailResult = intent.extras?.getParcelable<GoodCourseDetailResult>("result")

        recyclerView.adapter = mAdapter

        mGoodCourseDetailResult?.apply {
            // `toMutableList` gives the adapter its own mutable copy of the sections.
            mAdapter.setNewData(detailsList.toMutableList())

            // Runs only when a course result exists; otherwise the player keeps its layout
            // defaults.
            initPlayer()

            //默认获取播放权限，开始视频播放
            mPosition?.apply {
                // A position outside `detailsList` throws here.
                mGoodCourseSectionBean = detailsList[this]

                mViewModel.getVideoPlayAuth(VideoPlayAuthReq(vodId, mGoodCourseSectionBean!!.detailId))
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // All three callbacks call the same method, so the player size matches the current
        // orientation after a rotation, a resume or a focus change.
        updatePlayerViewMode()
    }

    /**
     * 屏幕方向改变 回调此方法
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    /**
     * Window变化
     *
     * @param hasFocus
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    /**
     * 更新播放器显示模式
     */
    private fun updatePlayerViewMode() {
        // Only the current configuration decides the mode; orientations other than portrait and
        // landscape leave the layout as it is.
        if (aliyunVodPlayerView != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                val params = aliyunVodPlayerView.layoutParams as RelativeLayout.LayoutParams
                //设置竖屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                aliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Height is width × 9/16, for example 1080 px wide gives 607.5, truncated to 607.
                val h = ScreenUtils.getWidth(this) * 9.0f / 16
                params.height = h.toInt()
                aliyunVodPlayerView.layoutParams = params
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //设置横屏
                if (!isStrangePhone()) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    //设置状态栏隐藏
                    aliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }

                val params = aliyunVodPlayerView.layoutParams as RelativeLayout.LayoutParams
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                aliyunVodPlayerView.layoutParams = params
            }

        }
    }

    /**
     * 初始化播放器控件
     */
    private fun initPlayer() {
        // Auto-play enabled here is switched off again in `startPlayer`, which starts playback
        // with an explicit `start()` instead.
        aliyunVodPlayerView.setKeepScreenOn(true)
        aliyunVodPlayerView.setTheme(Theme.Blue)
        aliyunVodPlayerView.setAutoPlay(true)
        //设置横竖屏切换监听事件
        aliyunVodPlayerView.setOrientationChangeListener(object:
            AliyunVodPlayerView.OnOrientationChangeListener {
            override fun orientationChange(
                from: Boolean,
                currentMode: AliyunScreenMode?
            ) {
                if (currentMode == AliyunScreenMode.Small) {
                }
            }
        })
    }

    /**
     * 开始播放
     * @param vid
     */
    private fun startPlayer(vid: String?, auth: String?) {
        aliyunVodPlayerView.visibility = View.VISIBLE

        // Builds the source from the section's vid, the server-issued play auth and a fixed
        // region.
        val vidAuth = VidAuth()
        vidAuth.setVid(vid)
        vidAuth.setPlayAuth(auth)
        vidAuth.setRegion("cn-shanghai")
        aliyunVodPlayerView.setAuthInfo(vidAuth)
        aliyunVodPlayerView.setAutoPlay(false)
        aliyunVodPlayerView.start()
    }


    override fun onDestroy() {
        // Releases the player before the activity's own teardown.
        aliyunVodPlayerView?.onDestroy()
        super.onDestroy()
    }

    override fun observe() {
        super.observe()

        val model = mViewModel

        model.submitting.observe(this, Observer {
            if(it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })

        // The result is applied to whichever section is stored when it arrives.
        model.videoPlayAuthBean.observe(this, Observer {
            mGoodCourseSectionBean?.apply {
                startPlayer(vid, it.videoPlayAuth)
                // This inner `it` is the position and shadows the auth bean.
                mPosition?.let {
                    mAdapter.setSelect(it)
                }
            }
        })



    }

    // Matches a fixed set of `Build.DEVICE` names, ignoring case; since `&&` binds tighter than
    // `||`, "V4" and "m1metal" only count together with the paired manufacturer.
    protected fun isStrangePhone(): Boolean {
        return "mx5".equals(Build.DEVICE, ignoreCase = true) || "Redmi Note2".equals(
            Build.DEVICE,
            ignoreCase = true
        ) || "Z00A_1".equals(Build.DEVICE, ignoreCase = true) || "hwH60-L02".equals(
            Build.DEVICE,
            ignoreCase = true
        ) || "hermes".equals(Build.DEVICE, ignoreCase = true) || "V4".equals(
            Build.DEVICE,
            ignoreCase = true
        ) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true) || "m1metal".equals(
            Build.DEVICE,
            ignoreCase = true
        ) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true)
    }
}
