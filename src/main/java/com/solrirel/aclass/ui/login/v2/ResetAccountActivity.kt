/*
 * Collects a phone number or email address, asks the view model to send a password-reset
 * verification code, and on success opens the code-entry screen. The tv_method toggle sets
 * mRegisterWay, which decides both which input btn_next validates and which stored request the
 * observer forwards when operateSuccess turns true. The request built at click time is kept in a
 * field so the observer can pass that same object on. The country code chosen in
 * CountryCodeActivity comes back through onActivityResult and is used by the next phone request.
 */
package com.solrirel.aclass.ui.login.v2

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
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
import kotlinx.android.synthetic.main.activity_reset_account.*

class ResetAccountActivity : BaseVmActivity<RegisterViewModel>() {
    // Selects the email or phone path; only the tv_method toggle changes it, and it is read both
    // when sending and when navigating.
    var mRegisterWay: Int = AccountType.PHONE.type
    var mEmailCodeReq: SendEmailVerificationCodeCommonReq? = null
    var mPhoneCodeReq: SendVerificationCodeCommonReq? = null
    // Calling code kept without a plus sign; the "+" is added only for display in tv_countryCode.
    var mCountryCode: String = "86"

    override fun viewModelClass() = RegisterViewModel::class.java

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        iv_back.setOnClickListener {
            finish()
        }
        btn_next.setOnClickListener {
            val phone = et_accout.text.toString().trim()
            val email = et_email.text.toString().trim()
            // The email path checks for emptiness, then format, and sends nothing if either check
            // fails; the phone path checks only for emptiness.
            if (mRegisterWay == AccountType.EMAIL.type) {
                if (email.isEmpty()) {
                    showToast("邮箱不能为空")
                } else if (!RegexUtils.isEmail(email)) {
                    showToast("邮箱格式不正确")
                } else {
                    // Stored before the call so the operateSuccess observer can hand this exact
                    // request to VerificationCodeActivity.
                    mEmailCodeReq =
                        SendEmailVerificationCodeCommonReq(email, EmailCodeType.RESET.type)
                    mViewModel.sendEmailVerificationCodeCommon(mEmailCodeReq!!)
                }
            } else {
                if (phone.isEmpty()) {
                    showToast("手机号不能为空")
                } else {
                    mPhoneCodeReq =
                        SendVerificationCodeCommonReq(
                            mCountryCode,
                            phone,
                            PhoneCodeType.RESET.type
                        )
                    mViewModel.sendVerificationCodeCommon(mPhoneCodeReq!!)
                }
            }
        }

        // Country code picker, answered in onActivityResult with request code 10001
        tv_countryCode.setOnClickListener {
            ActivityHelper.start(
                CountryCodeActivity::class.java,
                emptyMap(),
                10001
            )
        }

        // Swaps the mode and which input section is visible; the label always names the other
        // mode, the one the next tap switches to.
        tv_method.setOnClickListener {
            if (mRegisterWay == AccountType.PHONE.type) {
                mRegisterWay = AccountType.EMAIL.type
                tv_method.text = "使用手机重置密码"
                view_email.visibility = View.VISIBLE
                view_phone.visibility = View.GONE
            } else {
                mRegisterWay = AccountType.PHONE.type
                tv_method.text = "使用邮箱重置密码"
                view_email.visibility = View.GONE
                view_phone.visibility = View.VISIBLE
            }
        }
    }

    override fun observe() {
        super.observe()
        // Shows or hides the progress dialog whenever the view model's loading flag changes.
        mViewModel.loadingStatus.observe(this, Observer {
            if (it)
                showProgressDialog(R.string.loading)
            else
                dismissProgressDialog()
        })

        // Navigation picks the request field that matches the current mode, and the screen then
        // finishes so going back does not return here.
        mViewModel.operateSuccess.observe(this, Observer {
            if (it) {
                if (mRegisterWay == AccountType.EMAIL.type) {
                    ActivityHelper.start(
                        VerificationCodeActivity::class.java, mapOf(
                            "operateType" to AccountOperateType.RESET.type,
                            "type" to AccountType.EMAIL.type,
                            "emailCodeRequest" to mEmailCodeReq!!
                        )
                    )
                    finish()
                } else {
                    ActivityHelper.start(
                        VerificationCodeActivity::class.java, mapOf(
                            "operateType" to AccountOperateType.RESET.type,
                            "type" to AccountType.PHONE.type,
                            "phoneCodeRequest" to mPhoneCodeReq!!
                        )
                    )
                    finish()
                }
            }
        })
    }

    override fun layoutRes() = R.layout.activity_reset_account

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when both request code 10001 and result code 10002 match and an intent is
        // present; the "code" extra becomes the country code for later phone requests.
        if (requestCode == 10001) {
            if (resultCode == 10002) {
                if (data != null) {
                    mCountryCode = data.extras?.getString("code").toString()
                    tv_countryCode.text = "+${mCountryCode}"
                }
            }
        }
    }
}
