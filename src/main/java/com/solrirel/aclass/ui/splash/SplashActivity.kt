/*
 * Shows the launch screen and asks the view model for adverts at once. After one second it moves
 * to the advert screen if a usable advert has arrived, and otherwise to the main or login screen.
 * The advert result and the delayed task meet only through mAdvertBean, so an answer that arrives
 * after that second is not used.
 */
package com.solrirel.aclass.ui.splash

import android.os.Bundle
import com.blankj.utilcode.util.DeviceUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.isLogin
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.discover.data.AdvertBean
import com.solrirel.aclass.ui.main.discover.data.AdvertReq
import com.solrirel.aclass.ui.main.discover.viewmodel.SplashViewModel
import androidx.lifecycle.Observer

/**
 *
 * 启动页
 *
 */
class SplashActivity: BaseVmActivity<SplashViewModel>() {

    /**
     * Set only from the first advert in the list, and only when its status is 1; stays null
     * otherwise.
     */
    var mAdvertBean:AdvertBean? = null

    private var mLaunchTask: Runnable? = null

    override fun layoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun viewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val task = Runnable {
            if (mAdvertBean != null){
                intent.setClass(this, AdvertActivity::class.java)
                intent.putExtra("bean",mAdvertBean)
                startActivity(intent)
                ActivityHelper.finish(SplashActivity::class.java)
            }else{
                if (isLogin()) {
                    intent.setClass(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                } else {
                    intent.setClass(this@SplashActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
                ActivityHelper.finish(SplashActivity::class.java)
            }
        }
        mLaunchTask = task
        // The task is kept in mLaunchTask so that onDestroy can remove it, and no screen is
        // started after this one is gone.
        window.decorView.postDelayed(task, 1000)
        // Requested with the device's Android ID; the answer arrives through the adverts observer
        // in observe.
        mViewModel.advert(AdvertReq(DeviceUtils.getAndroidID()))
    }

    override fun onDestroy() {
        mLaunchTask?.let { window.decorView.removeCallbacks(it) }
        mLaunchTask = null
        super.onDestroy()
    }

    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this, Observer {

        })
        mViewModel.adverts.observe(this,Observer{
            if (it.isNotEmpty()){
                if (it[0].status == 1){
                    mAdvertBean=it[0]
                }
            }
        })
    }
}
