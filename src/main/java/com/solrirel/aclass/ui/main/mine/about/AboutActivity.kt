/*
 * Shows the about screen and checks for app updates. Both opening the screen and tapping the
 * version row call checkversion, which sends the installed version name to
 * MainViewModel.getUpgradeInfo. The observers set up in observe show a progress dialog while
 * submitting is true. When result turns true they read versionBeanLiveData and pass it to
 * compareVersion. That method either starts a download through startUpdate3 or shows a toast
 * saying the app is already current.
 */
package com.solrirel.aclass.ui.main.mine.about

import android.graphics.Color
import android.util.Log
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.PhoneUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.bean.VersionBean
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.main.MainViewModel
import com.solrirel.aclass.util.AppUtil
import com.solrirel.base.ToastManager
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseVmActivity<MainViewModel>() {

    // Holds the DownloadManager set up by startUpdate3 and stays null until a newer version is
    // found.
    private var manager: DownloadManager? = null

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        tv_title.text = "关于Aclass"
        iv_back.setOnClickListener { finish() }
        about_version_ly.setOnClickListener {
            checkversion()
        }
        about_ysxy_ly.setOnClickListener {
            ActivityHelper.start(
                WebActivity::class.java,
                mapOf("param_title" to "隐私协议", "param_url" to "https://company.example/privacy.html")
            )
        }
        about_userxy_ly.setOnClickListener {
            ActivityHelper.start(
                WebActivity::class.java,
                mapOf("param_title" to "用户协议", "param_url" to "https://company.example/agreement.html")
            )
        }

        view_feedback.setOnClickListener {
            ActivityHelper.start(AppFeedbackActivity::class.java)
        }

        view_customer.setOnClickListener {
            PhoneUtils.dial("12300000000")
        }

        about_versionname_tv.text = AppUtil.getAppVersionName(this)

        // The check also runs once when the screen opens, so a newer version is offered without
        // tapping the version row.
        checkversion()
    }

    fun checkversion() {
        // If the version name is null, no request is sent, so no dialog or toast follows.
        AppUtil.getAppVersionName(this)?.let {
            Log.e("okhttp", "getAppVersionName=" + it)
            mViewModel.getUpgradeInfo(it)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.let {
            it.submitting.observe(this) { isSub ->
                if (isSub) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }
            it.result.observe(this) { isSuccess ->
                if (isSuccess) {
                    // Only a true result with a loaded VersionBean leads to the comparison; a
                    // false result does nothing here.
                    it.versionBeanLiveData.value?.let { versionBean ->
                        compareVersion(versionBean)
                    }

                }
            }
        }
    }

    private fun compareVersion(versionBean: VersionBean) {
        val oldVersionCode = AppUtil.getAppVersionCode(this)
        // Compares integer version codes, not version names: a server value of 12 against an
        // installed 11 starts the download, while 11 against 11 shows the up-to-date toast.
        if (versionBean.newVersionNumber > oldVersionCode) {
            //需要更新
            startUpdate3(versionBean)

        } else {
            //不需要更新
            ToastManager.showShort("你已经是最新版本")
        }
    }

    fun startUpdate3(value: VersionBean) {
        // Forced upgrade is turned on exactly when the server reports the installed version as no
        // longer supported.
        val configuration = UpdateConfiguration()
            .setEnableLog(true)
            .setJumpInstallPage(true)
            .setDialogImage(R.mipmap.class_bg)
            .setDialogButtonColor(Color.parseColor("#39c293"))
            .setDialogButtonTextColor(Color.WHITE)
            .setShowNotification(true)
            .setShowBgdToast(true)
            .setForcedUpgrade(!value.currentSupported)

        manager = DownloadManager.getInstance(this)
        // The APK file name embeds the new version name: newVersion 2.1.0 gives aclass_2.1.0.apk.
        manager!!.setApkName("aclass_" + value.newVersion + ".apk")
            .setApkUrl(value.newDownloadUrl)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setShowNewerToast(true)
            .setConfiguration(configuration)
            .setApkVersionCode(value.newVersionNumber)
            .setApkVersionName(value.newVersion)
            .setApkDescription(getString(R.string.version_tip))
            .download()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_about
    }
}
