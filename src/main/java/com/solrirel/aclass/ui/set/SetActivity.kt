/*
 * A settings screen that wires its rows and buttons once in onCreate, reloads the user's details
 * on every resume, and redraws from the view model's LiveData. Logout, user info and the busy
 * state all flow the same way: a click or lifecycle call asks SetViewModel for work, and observe()
 * reacts to the LiveData that changes. Cache clearing is handled locally through the clearCache
 * and getCacheSize extensions, behind a confirm dialog. The other rows only open the password,
 * bind or reset screens through ActivityHelper.
 */
package com.solrirel.aclass.ui.set

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.login.data.AccountType
import com.solrirel.aclass.ui.login.v2.BindAccountActivity
import com.solrirel.aclass.ui.login.v2.ResetAccountActivity
import com.solrirel.aclass.ui.login.ForgetPasswordActivity
import com.solrirel.aclass.util.clearCache
import com.solrirel.aclass.util.getCacheSize

/**
 * The view model is created by BaseVmActivity from the class that viewModelClass returns, and is
 * reached here as mViewModel.
 */
class SetActivity : BaseVmActivity<SetViewModel>() {

    @SuppressLint("SetTextI18n")
    private fun initview() {
        BarColor(R.color.theme_color)

        findViewById<android.widget.TextView>(R.id.tv_title).text = getString(R.string.class_set)

        findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Both logout buttons call the same view model method, and neither one navigates here.
        // Leaving the screen happens only when loginResult later emits true.
        findViewById<android.widget.Button>(R.id.login_out_btn).setOnClickListener {
            mViewModel.loginout()
        }
        findViewById<android.widget.Button>(R.id.login_out_btn2).setOnClickListener {
            mViewModel.loginout()
        }

        val tvClearCache = findViewById<android.widget.TextView>(R.id.tvClearCache)
        // The size is read once when the screen is set up. After that it changes only when the
        // user confirms a clear.
        tvClearCache.text = this.getCacheSize()
        findViewById<android.widget.LinearLayout>(R.id.llClearCache).setOnClickListener {
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.confirm_clear_cache)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    this@SetActivity.clearCache()
                    // The size is read again after clearCache so the label shows what remains once
                    // the clear has run.
                    val tvClearCache1 = findViewById<android.widget.TextView>(R.id.tvClearCache)
                    tvClearCache1.text = this@SetActivity.getCacheSize()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }

        findViewById<android.widget.LinearLayout>(R.id.layout_resetpwd).setOnClickListener {
            ActivityHelper.start(ForgetPasswordActivity::class.java)
        }


        findViewById<android.widget.LinearLayout>(R.id.view_email).setOnClickListener {
            // The email and phone rows open the same screen and differ only in the AccountType
            // value passed under the "type" key.
            ActivityHelper.start(BindAccountActivity::class.java, mapOf("type" to AccountType.EMAIL.type))
        }

        findViewById<android.widget.LinearLayout>(R.id.view_phone).setOnClickListener {
            ActivityHelper.start(BindAccountActivity::class.java, mapOf("type" to AccountType.PHONE.type))
        }

        findViewById<android.widget.LinearLayout>(R.id.view_password).setOnClickListener {
            ActivityHelper.start(ResetAccountActivity::class.java)
        }
    }

    private fun initdate() {

    }

    override fun layoutRes(): Int {
        return R.layout.activity_set
    }

    override fun viewModelClass(): Class<SetViewModel> {
        return SetViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initview()
        initdate()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the phone, email and password rows are
        // refreshed each time the user comes back, for example from the bind or reset screens.
        mViewModel.getUserInfo_2()
    }

    @SuppressLint("SetTextI18n")
    override fun observe() {
        super.observe()
        // True shows the loading dialog and false dismisses it, so the dialog follows the view
        // model's submitting flag.
        mViewModel.submitting.observe(this) {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        }

        // A null emission changes nothing. For phone and email, a value hides the arrow icon,
        // shows the value and disables the row so it can't be tapped to bind again. A null shows
        // the placeholder text and enables the row.
        mViewModel.userInfo.observe(this) {
            it?.let {
                if (it.needChangePassword) {
                    findViewById<android.widget.TextView>(R.id.tv_password).text = "设置密码"
                } else {
                    findViewById<android.widget.TextView>(R.id.tv_password).text = "重置密码"
                }
                if (it.mobilePhone != null) {
                    findViewById<android.widget.ImageView>(R.id.iv_phone).visibility = View.GONE
                    findViewById<android.widget.TextView>(R.id.tv_phone).text = it.mobilePhone.toString()
                    findViewById<android.widget.LinearLayout>(R.id.view_phone).isEnabled = false
                } else {
                    findViewById<android.widget.ImageView>(R.id.iv_phone).visibility = View.VISIBLE
                    findViewById<android.widget.TextView>(R.id.tv_phone).text = "未设置"
                    findViewById<android.widget.LinearLayout>(R.id.view_phone).isEnabled = true
                }
                if (it.email != null) {
                    findViewById<android.widget.ImageView>(R.id.iv_email).visibility = View.GONE
                    findViewById<android.widget.TextView>(R.id.tv_email).text = it.email.toString()
                    findViewById<android.widget.LinearLayout>(R.id.view_email).isEnabled = false
                } else {
                    findViewById<android.widget.ImageView>(R.id.iv_email).visibility = View.VISIBLE
                    findViewById<android.widget.TextView>(R.id.tv_email).text = "未设置"
                    findViewById<android.widget.LinearLayout>(R.id.view_email).isEnabled = true
                }
            }
        }

        // Only true acts. The stored user info and cookies are cleared before
        // ActivityHelper.Loginout runs and LoginActivity is started. A false result leaves the
        // user on this screen.
        mViewModel.loginResult.observe(this) {
            if (it) {
                UserInfoStore.clearUserInfo()
                RetrofitClient.clearCookie()
                ActivityHelper.Loginout()
                ActivityHelper.start(LoginActivity::class.java)
            }
        }
    }

}
