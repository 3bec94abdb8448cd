/*
 * Runs the login screen, where the user signs in with an account and password or with a phone
 * number and SMS code, and mLoginType records which form is showing. Click handlers check the
 * input and pass requests to LoginViewModel. observe() reacts to its submitting, loginResult and
 * verificationCode LiveData: it shows a progress dialog, opens MainActivity, or starts a 60-second
 * resend countdown on the code button. mNextIntent carries the launching intent, or the latest one
 * from onNewIntent, so its extras reach MainActivity. The country code picked in
 * CountryCodeActivity arrives through onActivityResult and is used in later code requests.
 */
package com.solrirel.aclass.ui.login

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.ui.cloud.exercises.LoginByPasswdMixedReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.login.data.PhoneCodeType
import com.solrirel.aclass.ui.login.v2.CountryCodeActivity
import com.solrirel.aclass.ui.login.v2.RegisterAccountActivity
import com.solrirel.aclass.ui.login.v2.ResetAccountActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.util.MD5Utils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity: BaseVmActivity<LoginViewModel>() {

    // 0 selects password login and 1 selects code login. The tab buttons set it and the login
    // button branches on it. It starts at 0, so the password form is active first.
    private var mLoginType = 0
    // Kept so a new countdown can cancel the previous one and onDestroy can stop it.
    private var mCountDown: CountDownTimer? = null
    // Dialing prefix without the plus sign, sent with each code request and replaced by the
    // CountryCodeActivity result.
    var mCountryCode = "86"
    // Reused as the intent that opens MainActivity, so any extras it holds are forwarded after
    // login.
    var mNextIntent : Intent= Intent()

    override fun viewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_login
    }

    // Each tick disables the button and shows the remaining whole seconds, and onFinish re-enables
    // it. Integer division drops the fraction, so 59999 ms shows 59.
    class CustomCountDown(millisInFuture: Long, countDownInterval: Long, val time: Button) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            time.text = "${millisUntilFinished / 1000} 秒"
            time.isEnabled = false
        }
        override fun onFinish() {
            time.text = "发送验证码"
            time.isEnabled = true
        }
    }

    // Replaces the stored intent only when it is non-null, so the newest intent's extras are the
    // ones forwarded.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            mNextIntent=it
        }
    }

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        // Seeds mNextIntent from the launching intent, and onNewIntent may replace it later.
        mNextIntent = intent
        al_appname_resit_img.setOnClickListener {
            al_name_et.setText(null)
        }
        al_code_btn.setOnClickListener {
            // This value is not trimmed, unlike in the login handler, so a value of only spaces
            // passes the empty check.
            val text = al_name_et.text.toString()
            if (text.isEmpty()) {
                showToast("手机号不能为空")
            } else {//发送code
                // The countdown starts only when verificationCode later reports code 0, not at
                // this point.
                mViewModel.sendVerificationCodeCommon(
                    SendVerificationCodeCommonReq(mCountryCode, text, PhoneCodeType.LOGIN.type)
                )
                showToast("验证码已发送")
            }
        }

        //登录
        al_login_btn.setOnClickListener {
            //1验证码登陆
            if (mLoginType == 1){
                // Code login reads the same phone field that was used to send the code.
                val phone = al_name_et.text.toString().trim()
                val code = al_code_et.text.toString().trim()

                if (phone.isEmpty()) {
                    showToast("手机号不能为空")
                    return@setOnClickListener
                }
                if (code.isEmpty()) {
                    showToast("验证码不能为空")
                    return@setOnClickListener
                }
                mViewModel.login(phone, code)
            }

            //0密码登陆
            if (mLoginType == 0){
                val account = al_account_et.text.toString().trim()
                val password = al_password_et.text.toString().trim()
                if (account.isEmpty()) {
                    showToast("账号不能为空")
                    return@setOnClickListener
                }
                if (password.isEmpty()) {
                    showToast("密码不能为空")
                    return@setOnClickListener
                }
                val loginByPasswdMixedReq = LoginByPasswdMixedReq()
                // The request carries the result of MD5Utils.digest on the trimmed password.
                loginByPasswdMixedReq.password = MD5Utils.digest(password)
                // Email is checked before phone. The unused identifier fields are set to empty
                // strings, so only one is filled. An account that matches neither pattern stops
                // here with a toast and sends no request.
                when {
                    RegexUtils.isEmail(account) -> {//邮箱
                        loginByPasswdMixedReq.email = account
                        loginByPasswdMixedReq.mobilePhone = ""
                        loginByPasswdMixedReq.loginName = ""
                    }
                    RegexUtils.isMobileSimple(account) -> {//手机号
                        loginByPasswdMixedReq.mobilePhone = account
                        loginByPasswdMixedReq.email = ""
                        loginByPasswdMixedReq.loginName = ""
                    }
                    else -> {
                        ToastUtils.showShort("请输入正确的账号")
                        return@setOnClickListener
                    }
                }

                mViewModel.loginByPasswdMixed(
                   loginByPasswdMixedReq
                )
            }
        }

        //密码登录入口
        btn_password.setOnClickListener {
            tv_password.setTextColor(ColorUtils.getColor(R.color.theme_color))
            line_password.visibility = View.VISIBLE
            tv_code.setTextColor(ColorUtils.getColor(R.color.textColorSecondary))
            line_code.visibility = View.GONE
            view_passwrod_login.visibility = View.VISIBLE
            view_code_login.visibility = View.GONE
            // Together with the matching line in the code tab, this decides which branch the login
            // button takes. The hidden form's fields keep their text.
            mLoginType = 0
            btn_forget_password.visibility = View.VISIBLE
        }

        //验证码登录入口
        btn_code.setOnClickListener {
            tv_code.setTextColor(ColorUtils.getColor(R.color.theme_color))
            line_code.visibility = View.VISIBLE
            tv_password.setTextColor(ColorUtils.getColor(R.color.textColorSecondary))
            line_password.visibility = View.GONE
            view_code_login.visibility = View.VISIBLE
            view_passwrod_login.visibility = View.GONE
            mLoginType = 1
            btn_forget_password.visibility = View.GONE
        }

        //忘记密码
        btn_forget_password.setOnClickListener {
            ActivityHelper.start(ResetAccountActivity::class.java)
        }

        //注册
        btn_register.setOnClickListener {
            ActivityHelper.start(RegisterAccountActivity::class.java)
        }

        tv_countryCode.setOnClickListener {
            // 10001 is the request code that onActivityResult checks for.
            ActivityHelper.start(CountryCodeActivity::class.java,mapOf(),10001)
        }

        checkPrivacy()
    }

    override fun observe() {
        super.observe()
        // submitting turns the progress dialog on and off.
        mViewModel.submitting.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.logging_in)
            } else {
                dismissProgressDialog()
            }
        })

        // A false result does nothing here. Only true opens MainActivity and finishes this
        // activity through ActivityHelper.
        mViewModel.loginResult.observe(this, Observer {
            if (it) {
                mNextIntent.setClass(this, MainActivity::class.java)
                startActivity(mNextIntent)
                ActivityHelper.finish(LoginActivity::class.java)
            }
        })

        // null means the send failed. Code 0 means success, and any other code shows the returned
        // message.
        mViewModel.verificationCode.observe(this, Observer {
            if (it == null) {
                ToastUtils.showShort("发送验证码失败")
                return@Observer
            }
            if (it.code == 0) {
                // Cancels any running countdown so that two timers never write to the same button.
                mCountDown?.cancel()
                mCountDown = CustomCountDown((60000).toLong(), (1000).toLong(), al_code_btn).start()
            } else {
                ToastUtils.showShort(it.message)
            }
        })
    }


    // Cancelled before super so no later tick updates the button of a destroyed activity.
    override fun onDestroy() {
        mCountDown?.cancel()
        mCountDown = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10002 for request 10001 is accepted. The chosen code comes in the
        // "code" extra and is shown with a leading plus sign.
        if (requestCode == 10001 && resultCode == 10002){
            data?.let {
                mCountryCode = it.extras?.getString("code").toString()
                tv_countryCode.text = "+$mCountryCode"
            }
        }
    }
}
