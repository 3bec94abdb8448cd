/*
 * Lets a user reset a forgotten password: one button requests a verification code for the entered
 * phone number, and another validates the form and submits a ResetPassword request through
 * SetPasswordViewModel. Results come back through LiveData observed in observe(). submitting
 * toggles a progress dialog, registerSuccess shows a success toast, and verificationCode either
 * starts a 60-second countdown on the send button or shows a failure message. The countdown object
 * is shared between observe() and onDestroy(), which cancels it.
 */
package com.solrirel.aclass.ui.login

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.util.MD5Utils

class ForgetPasswordActivity : BaseVmActivity<SetPasswordViewModel>() {

    override fun viewModelClass(): Class<SetPasswordViewModel> =
        SetPasswordViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_forget_password

    /**
     * Set only when a code request succeeds, and kept so onDestroy can stop its ticking.
     */
    private var countDown: LoginActivity.CustomCountDown? = null


    override fun initView() {


        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).setText(R.string.use_forget_password)



        findViewById<Button>(R.id.btn_send_code).setOnClickListener {

            val account = findViewById<EditText>(R.id.et_account).text.toString().trim()
            if (account.isEmpty()) {
                showToast("手机号不能为空")
                return@setOnClickListener
            }
            mViewModel.sendVerificationCode(account)
            // Shown as soon as the request is issued, before verificationCode reports the outcome.
            showToast("验证码已发送")
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {

            val account = findViewById<EditText>(R.id.et_account).text.toString().trim()
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
            val confirmPassword =
                findViewById<EditText>(R.id.et_confirm_password).text.toString().trim()

            if (account.isEmpty()) {
                showToast("手机号不能为空")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                showToast("验证码不能为空")
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                showToast("密码不能为空")
                return@setOnClickListener
            }
            // Length is checked after trim, so the accepted range is 6 to 20 characters; for
            // example, a 5-character password is rejected.
            if (password.length < 6) {
                showToast(R.string.password_length_tips)
                return@setOnClickListener
            }
            if (password.length > 20) {
                showToast(R.string.password_length_tips)
                return@setOnClickListener
            }
            if (confirmPassword.isEmpty()) {
                showToast("确认密码不能为空")
                return@setOnClickListener
            }
            // Checked last, so by the time the request is built confirmPassword equals password.
            if (confirmPassword != password) {
                showToast("两次输入的密码不相同")
                return@setOnClickListener
            }
            //最终密码 都进行MD5加密
            val result = ResetPassword(
                account, code, MD5Utils.digest(password),
                MD5Utils.digest(password)
            )
            mViewModel.resetPassword(result)
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the countdown stops updating the button once the
        // activity is gone.
        countDown?.cancel()
        countDown = null
        super.onDestroy()
    }

    override fun observe() {
        super.observe()

        mViewModel.run {
            submitting.observe(this@ForgetPasswordActivity) { value ->
                if (value) {
                    showProgressDialog(R.string.logging_in)
                } else {
                    dismissProgressDialog()
                }
            }
            registerSuccess.observe(this@ForgetPasswordActivity) { value ->
                if (value) {
                    ToastUtils.showShort("重置成功")
                }
            }

            verificationCode.observe(this@ForgetPasswordActivity) {

                // Null means the request failed outright; a non-null value with code 0 counts as
                // success, and any other code shows the server's message.
                if (it == null) {
                    ToastUtils.showShort("发送验证码失败")
                } else if (it.code == 0) {
                    val btnSendCode = findViewById<Button>(R.id.btn_send_code)
                    // 60 * 1000 ms in total with 1000 ms ticks, which gives 60 one-second updates
                    // on btnSendCode.
                    countDown = LoginActivity.CustomCountDown(60 * 1000L, 1000L, btnSendCode)
                    countDown?.start()
                } else {
                    ToastUtils.showShort(it.message)
                }
            }
        }
    }
}
