/*
 * Screen that binds a phone number or email to the account, chosen by the int "type" extra
 * compared with AccountType. Clicking next validates the visible field, stores a send-code request
 * and asks RegisterViewModel to send a bind code. When operateSuccess later emits true, the
 * observer forwards that stored request to VerificationCodeActivity and closes this screen. The
 * country code starts at "86" and is replaced by what CountryCodeActivity returns for request code
 * 10001, while loadingStatus toggles a progress dialog.
 */
package com.solrirel.aclass.ui.login.v2

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.RegexUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.login.data.AccountOperateType
import com.solrirel.aclass.ui.login.data.AccountType
import com.solrirel.aclass.ui.login.data.EmailCodeType
import com.solrirel.aclass.ui.login.data.PhoneCodeType
import com.solrirel.aclass.ui.login.viewmodel.RegisterViewModel

/**
 * @des 绑定账号：手机号、邮箱
 */
class BindAccountActivity : BaseVmActivity<RegisterViewModel>() {

    /**
     * Last request sent; the operateSuccess observer reads it with !!, so it must be assigned
     * before the matching view model call.
     */
    var mEmailCodeReq: SendEmailVerificationCodeCommonReq? = null
    var mPhoneCodeReq: SendVerificationCodeCommonReq? = null
    /**
     * AccountType int; stays PHONE when no extras arrive.
     */
    var mBindWay = AccountType.PHONE.type
    /**
     * Country code without the plus sign; stays "86" until CountryCodeActivity returns one.
     */
    var mCountryCode = "86"

    override fun layoutRes(): Int {
        return R.layout.activity_bind_account
    }

    override fun viewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        val mIvBack = findViewById<AppCompatImageView>(R.id.iv_back)
        mIvBack.setOnClickListener { finish() }
        // Bundle.getInt returns 0 for a missing key, which equals AccountType.PHONE.type, so a
        // bundle without "type" selects the phone path.
        intent?.extras?.apply {
            mBindWay = getInt("type")
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_accout).text.toString().trim()
            val email = findViewById<EditText>(R.id.et_email).text.toString().trim()
            // Email is checked for emptiness, then for format with RegexUtils.isEmail; either
            // failure shows a toast and sends nothing.
            if (mBindWay == AccountType.EMAIL.type) {
                if (email.isEmpty()) {
                    showToast("邮箱不能为空")
                    return@setOnClickListener
                }
                if (!RegexUtils.isEmail(email)) {
                    showToast("邮箱格式不正确")
                    return@setOnClickListener
                }
                mEmailCodeReq = SendEmailVerificationCodeCommonReq(email, EmailCodeType.BIND.type)
                mViewModel.sendEmailVerificationCodeCommon(mEmailCodeReq!!)
            } else {
                if (phone.isEmpty()) {
                    showToast("手机号不能为空")
                    return@setOnClickListener
                }
                // The request combines mCountryCode with the trimmed number, e.g. "86" and the
                // typed digits, plus the phone bind purpose string.
                mPhoneCodeReq = SendVerificationCodeCommonReq(mCountryCode, phone, PhoneCodeType.BIND.type)
                mViewModel.sendVerificationCodeCommon(mPhoneCodeReq!!)
            }
        }
        findViewById<TextView>(R.id.tv_countryCode).setOnClickListener {
            ActivityHelper.start(CountryCodeActivity::class.java, emptyMap(), 10001)
        }
        // Title and visible input block follow mBindWay; this runs once, after the extras have
        // been read.
        if (mBindWay == AccountType.PHONE.type) {
            findViewById<TextView>(R.id.tv_title).text = """设置手机号"""
            findViewById<LinearLayout>(R.id.view_email).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_phone).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_title).text = """设置邮箱"""
            findViewById<LinearLayout>(R.id.view_email).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_phone).visibility = View.GONE
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            loadingStatus.observe(this@BindAccountActivity) {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }
            // False values are ignored; on true the same stored request goes to
            // VerificationCodeActivity with operate type BING, then finish() removes this screen.
            operateSuccess.observe(this@BindAccountActivity) {
                if (it) {
                    if (mBindWay == AccountType.EMAIL.type) {
                        ActivityHelper.start(VerificationCodeActivity::class.java, mapOf(
                                "operateType" to AccountOperateType.BING.type, "type" to AccountType.EMAIL.type, "emailCodeRequest" to mEmailCodeReq!!))
                        finish()
                    } else {
                        ActivityHelper.start(VerificationCodeActivity::class.java, mapOf(
                                "operateType" to AccountOperateType.BING.type, "type" to AccountType.PHONE.type, "phoneCodeRequest" to mPhoneCodeReq!!))
                        finish()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10002 with data counts; a cancelled picker leaves mCountryCode
        // unchanged.
        if (requestCode == 10001 && resultCode == 10002 && data != null) {
            mCountryCode = data.extras?.getString("code").toString()
            // The label shows the code with a plus, e.g. "86" becomes "+86".
            findViewById<TextView>(R.id.tv_countryCode).text = "+" + mCountryCode
        }
    }

}
