/*
 * Base activity that creates a ViewModel of the class each subclass names, then runs observe,
 * initView and initData in that order during onCreate. The observers react to a lost login by
 * broadcasting a logged-out state, logging out and opening the login screen, and to a forced
 * update by opening the about screen. Helpers gate actions on login and privacy consent. On each
 * resume, after one second, the clipboard is scanned for an invite token, which opens the
 * join-class or login screen once per token, tracked in SPUtils flags.
 */
package com.solrirel.aclass.base

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.isLogin
import com.solrirel.aclass.ui.dialog.FragmentResultCallback
import com.solrirel.aclass.ui.dialog.PivacyAgreeDialog
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.main.mine.about.AboutActivity
import kotlin.system.exitProcess

abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity() {
    lateinit var mViewModel: VM
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel must exist before observe and the subclass hooks run, since they read the
        // lateinit mViewModel.
        initViewModel()
        observe()
        initView()
        initData()
    }

    /**
     * ViewModelProvider creates or reuses an instance of this class scoped to the activity.
     */
    protected abstract fun viewModelClass(): Class<VM>

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(viewModelClass())
    }

    /**
     * 登录失效时跳转登录页，强制更新时跳转关于页
     */
    open fun observe() {
        mViewModel.loginStatusInvalid.observe(this, {
            if (it) {
                // Posting false tells bus listeners that the login state changed before logout
                // runs.
                LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(false)
                ActivityHelper.Loginout()
                ActivityHelper.start(LoginActivity::class.java)
            }
        })
        mViewModel.updateforce.observe(this, {
            if (it) {
                ActivityHelper.start(AboutActivity::class.java)
            }
        })
    }

    open fun initView() {}

    open fun initData() {}

    /**
     * 验证是否登陆，没有跳转登陆页面
     */
    fun checkLogin(then: (() -> Unit)? = null): Boolean {
        // Returns true and runs then only when logged in; otherwise opens login, skips then and
        // returns false.
        if (isLogin()) {
            then?.invoke()
            return true
        } else {
            ActivityHelper.start(LoginActivity::class.java)
        }
        return false
    }

    /**
     * 验证是否同意项目隐私协议
     */
    fun checkPrivacy() {
        // A missing key reads as false, so the dialog shows until the flag is true.
        if (!SPUtils.getInstance().getBoolean("app_privacy_agreement")) {
            val dialog = PivacyAgreeDialog()
            dialog.setFragmentResultCallback(object : FragmentResultCallback {
                override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    when (resultCode) {
                        // Result code 0 ends the process; other codes leave the activity open.
                        0 -> {
                            finish()
                            exitProcess(0)
                        }
                    }
                }
            })
            dialog.showAllowingStateLoss(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, one second later.
        Handler().postDelayed({
            checkClipContent()
        }, 1000)
    }

    /**
     * 检测是否有邀请口令
     */
    fun checkClipContent() {
        // 获取剪切板管理器
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // 获取剪切板内容
        val clipData = cm?.primaryClip
        // Only the first clip item is read; a null item makes content the text "null".
        val item = clipData?.getItemAt(0)
        val content = item?.text.toString()
        if (content.contains(getString(R.string.inviation_friends_password_model_match_1)) && content.contains(
                getString(R.string.inviation_friends_password_model_match_2)
            )
        ) {
            try {
                // Text starts five characters past the start marker's index: start marker at 10,
                // end marker at 30 gives substring(15, 30).
                val result = content.substring(
                    content.indexOf(getString(R.string.inviation_friends_password_model_match_start)) + 5,
                    content.indexOf(getString(R.string.inviation_friends_password_model_match_end))
                ).trim()
                // A true flag under the token's own key means it was already handled.
                if (SPUtils.getInstance().getBoolean(result)) return
                if (isLogin()) {
                    if (result.isNotBlank()) {
                        ActivityHelper.start(JoinClassActivity::class.java, mapOf("data" to result))
                        // Marking the token stops later resumes from reopening the join screen.
                        SPUtils.getInstance().put(result, true)
                    }
                } else {
                    // A separate key limits the login prompt to once per token while logged out,
                    // leaving the join flag unset for after login.
                    if (!SPUtils.getInstance()
                            .getBoolean("$result—login")
                    ) {
                        ActivityHelper.start(LoginActivity::class.java)
                        SPUtils.getInstance().put("$result—login", true)
                    }
                }
            } catch (e: Exception) {
                // Bad marker positions make substring throw; the error is only printed.
                e.printStackTrace()
            }
        }
    }
}
