/*
 * Shows a full-screen advert handed over by the splash screen and counts down three seconds before
 * moving on, to the main screen when logged in and to login otherwise. The countdown starts in
 * onResume. Its finish, a tap on the skip label, or a missing advert all lead to toNext. Tapping
 * the advert opens its target and stops the countdown.
 */
package com.solrirel.aclass.ui.splash

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.isLogin
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.discover.data.AdvertBean
import com.solrirel.aclass.ui.main.discover.viewmodel.SplashViewModel
import com.solrirel.aclass.util.handlerUrl
import com.solrirel.aclass.util.ImageLoaderManager

/**
 *
 * 广告
 *
 */
class AdvertActivity:BaseVmActivity<SplashViewModel>() {
    //跳过的时间
    var mTimer: Long = 3000

    /**
     * Built while the activity is constructed, so it takes mTimer's initial 3000 ms because mTimer
     * is declared above it; changing mTimer later does not change this timer.
     */
    var mCountDownTimer:CountDownTimer = object : CountDownTimer(this@AdvertActivity.mTimer, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up to whole seconds: with 2400 ms left, 2400 / 1000 + 1 shows 3s.
            findViewById<TextView>(R.id.tv_time).text = (millisUntilFinished / 1000 + 1).toString() + "s跳过"
        }

        override fun onFinish() {
            toNext()
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_advert
    }

    override fun viewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initView() {
        super.initView()
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.setStatusBarLightMode(this, true)
        val bean = intent.getParcelableExtra<AdvertBean>("bean")?:return toNext()
        ImageLoaderManager.getInstance().displayImage(bean.fromUrl, findViewById<ImageView>(R.id.iv_advert))
        //点击广告页
        findViewById<ImageView>(R.id.iv_advert).setOnClickListener {
            this@AdvertActivity.handlerUrl(bean.toUrl)
            // Stopping here keeps the screen from leaving while the advert's target is open; on
            // return, onResume starts the countdown again from the full three seconds.
            mCountDownTimer.cancel()
        }
        //跳过广告
        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            toNext()
        }
    }

    override fun onResume() {
        super.onResume()
        mCountDownTimer.start()
    }

    private fun toNext(){
        if (isLogin()) {
            intent.setClass(this@AdvertActivity, MainActivity::class.java)
            startActivity(intent)
        } else {
            intent.setClass(this@AdvertActivity, LoginActivity::class.java)
            startActivity(intent)
        }
        ActivityHelper.finish(AdvertActivity::class.java)
    }

    private fun countTimer() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps a pending onFinish from opening another screen after this one is
        // destroyed.
        mCountDownTimer.cancel()
    }
}
