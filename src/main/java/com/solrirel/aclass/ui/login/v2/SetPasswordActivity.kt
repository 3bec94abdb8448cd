/*
 * Collects a new password twice, checks it, and sends it hashed through RegisterViewModel to
 * finish either account registration or a password reset, by email or phone. initView copies the
 * account kind, operation kind, verification code and request beans from the launching intent's
 * extras into the fields. Those fields then decide both the header text and which view-model
 * request the next button sends. observe shows a progress dialog while the view model reports
 * loading, and closes the screen when it reports success.
 */
package com.solrirel.aclass.ui.login.v2

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.ui.cloud.exercises.EmailRegisterUpdatePwdReq
import com.solrirel.aclass.ui.cloud.exercises.PhoneCountryRegisterUpdatePwdReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.login.data.AccountOperateType
import com.solrirel.aclass.ui.login.data.AccountType
import com.solrirel.aclass.ui.login.viewmodel.RegisterViewModel
import com.solrirel.aclass.util.MD5Utils

class SetPasswordActivity : BaseVmActivity<RegisterViewModel>() {
    var mPhoneBean: SendVerificationCodeAndOnlyCheckReq? = null
    var mEmailBean: SendEmailVerificationCodeAndOnlyCheckReq? = null
    var mEmailCodeReq: SendEmailVerificationCodeCommonReq? = null
    var mPhoneCodeReq: SendVerificationCodeCommonReq? = null
    /**
     * Bundle.getInt returns 0 for a missing "type" extra, so this default only survives when the
     * intent has no extras at all.
     */
    var mRegisterType: Int = AccountType.PHONE.type  //注册方式区分手机 邮箱
    var mAccountOperateType: Int = AccountOperateType.REGISTER.type
    /**
     * The verification code from the earlier step; it is sent unchanged with every request below.
     */
    var mCode:  String = ""

    override fun viewModelClass(): Class<RegisterViewModel>  = RegisterViewModel::class.java

    override fun layoutRes(): Int  = R.layout.activity_set_password

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // With no extras, all fields keep their defaults: operation REGISTER and null beans, so
        // the header block below finishes the activity.
        intent?.extras?.apply {
            mRegisterType = getInt("type")
            mAccountOperateType = getInt("operateType")
            mCode = getString("code","")
            mPhoneBean = getParcelable("phoneData")
            mEmailBean = getParcelable("emailData")
            mEmailCodeReq = getParcelable("emailCodeRequest")
            mPhoneCodeReq = getParcelable("phoneCodeRequest")
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Both inputs are trimmed, so spaces at either end are neither counted nor sent.
            val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
            val passwordTwo = findViewById<EditText>(R.id.et_password_two).text.toString().trim()

            if (password.isEmpty()) {
                showToast("密码不能为空")
                return@setOnClickListener
            }

            // Together with the next check, only trimmed lengths 6 to 20 pass, e.g. 5 characters
            // are rejected, 20 accepted, 21 rejected.
            if (password.length < 6)
            {
                showToast(R.string.password_length_tips)
                return@setOnClickListener
            }

            if (password.length > 20)
            {
                showToast(R.string.password_length_tips)
                return@setOnClickListener
            }

            if (passwordTwo.isEmpty()) {
                showToast("确认密码不能为空")
                return@setOnClickListener
            }

            // The confirmation must match exactly after trimming; case is significant.
            if (passwordTwo != password){
                showToast("密码不一致")
                return@setOnClickListener
            }

            //注册
            if (mAccountOperateType == AccountOperateType.REGISTER.type)
            {
                // Registration reads the OnlyCheck beans, while reset below reads the CodeCommon
                // beans. If the needed bean is null, nothing is sent and no message is shown.
                if (mRegisterType == AccountType.EMAIL.type) {
                    mEmailBean?.let {
                        // Both the password and its confirmation are hashed with MD5Utils.digest,
                        // so only the digests reach the view model.
                        mViewModel.emailRegisterUpdatePwd(EmailRegisterUpdatePwdReq(it.email,mCode,MD5Utils.digest(password),MD5Utils.digest(passwordTwo)))
                    }
                } else {
                    mPhoneBean?.let {
                        mViewModel.phoneCountryRegisterUpdatePwd(PhoneCountryRegisterUpdatePwdReq(it.countryCode,it.mobilePhone,mCode,MD5Utils.digest(password),MD5Utils.digest(passwordTwo)))
                    }
                }
            }

            //重置密码
            if (mAccountOperateType == AccountOperateType.RESET.type) {
                if (mRegisterType == AccountType.EMAIL.type) {
                    mEmailCodeReq?.let{
                        // Email reset uses the same emailRegisterUpdatePwd call as email
                        // registration, taking the address from the code-request bean.
                        mViewModel.emailRegisterUpdatePwd(EmailRegisterUpdatePwdReq(it.email,mCode,MD5Utils.digest(password),MD5Utils.digest(passwordTwo)))
                    }
                } else {
                    mPhoneCodeReq?.let{
                        // Phone reset sends only the mobile number, with no country code, unlike
                        // phone registration.
                        mViewModel.resetPassword(ResetPassword(it.mobilePhone,mCode,MD5Utils.digest(password),MD5Utils.digest(passwordTwo)))
                    }
                }
            }
        }

        // For registration, a missing bean for the chosen account kind closes the screen at once,
        // because there is no account to show.
        if (mAccountOperateType == AccountOperateType.REGISTER.type) {
            findViewById<TextView>(R.id.tv_title).text = "账户创建成功"
            if (mRegisterType == AccountType.EMAIL.type) {
                mEmailBean?.let {
                    findViewById<TextView>(R.id.tv_description).text = "为账户${it.email}设置密码"
                } ?: kotlin.run {
                    finish()
                }
            } else {
                mPhoneBean?.let {
                    findViewById<TextView>(R.id.tv_description).text = "为账户+${it.countryCode}${it.mobilePhone}设置密码"
                } ?: kotlin.run {
                    finish()
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_title).text = "设置新密码"
            findViewById<TextView>(R.id.tv_description).text = "为账户设置密码"
        }
    }

    /**
     * super is not called, so the system back action does nothing; the back icon and a successful
     * request are the ways out.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun observe() {
        super.observe()

        mViewModel.apply {

            loadingStatus.observe(this@SetPasswordActivity, Observer {
                if (it){
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            })

            // A false value leaves the screen open so the user can edit the password and try
            // again.
            operateSuccess.observe(this@SetPasswordActivity, Observer {
                if (it)
                {
                    finish()
                }
            })
        }
    }
}
