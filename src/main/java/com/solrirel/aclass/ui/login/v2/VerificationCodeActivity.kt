/*
 * Runs the verification-code step for registering, resetting a password or binding an account, by
 * email or by phone. The launching intent's type and operateType extras choose the flow. initView
 * copies the extras into fields, wires the back, resend and next buttons, and fills the title and
 * description from the request object that flow uses. Next checks or submits the entered code
 * through RegisterViewModel, and observe reacts to its LiveData. A successful check leads to a
 * register call, a SetPasswordActivity launch or finish, and a successful register leads to
 * SetPasswordActivity. Register flows read the phoneData/emailData beans, while reset, bind and
 * resend read the phoneCodeRequest/emailCodeRequest objects.
 */
package com.solrirel.aclass.ui.login.v2

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.CheckEmailVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.CheckVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.EmailRegisterReq
import com.solrirel.aclass.ui.cloud.exercises.PhoneCountryRegisterReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SetUserEmailReq
import com.solrirel.aclass.ui.cloud.exercises.SetUserMobilePhoneReq
import com.solrirel.aclass.ui.login.data.AccountOperateType
import com.solrirel.aclass.ui.login.data.AccountType
import com.solrirel.aclass.ui.login.viewmodel.RegisterViewModel
import com.solrirel.aclass.widget.verifyEdit.VerifyEditText

/**
 * mViewModel, typed by viewModelClass, is shared by the click listeners in initView and the
 * observers in observe, so requests sent on click are answered through the observers.
 */
class VerificationCodeActivity : BaseVmActivity<RegisterViewModel>() {

    /**
     * Email code-request object: the only source for resending an email code and the address used
     * by reset and bind; when the extra is absent these actions do nothing.
     */
    var mEmailCodeReq: SendEmailVerificationCodeCommonReq? = null
    /**
     * Register-only data: besides the email it carries nickName, gender and invite fields that
     * observe later copies into EmailRegisterReq.
     */
    var mEmailRegisterBean: SendEmailVerificationCodeAndOnlyCheckReq? = null

    /**
     * Phone counterpart of mEmailCodeReq, used for resend, reset and bind by phone.
     */
    var mPhoneCodeReq: SendVerificationCodeCommonReq? = null
    /**
     * Register-only phone data with countryCode, mobilePhone and the profile fields later copied
     * into PhoneCountryRegisterReq.
     */
    var mPhoneRegisterBean: SendVerificationCodeAndOnlyCheckReq? = null


    /**
     * These defaults survive only when the intent has no extras at all; with extras present
     * initView overwrites both, and Bundle.getInt yields 0 for a missing key.
     */
    var mAccountType: Int = AccountType.PHONE.type
    var mAccountOperateType: Int = AccountOperateType.REGISTER.type
    /**
     * Code captured on the last Next click; the observers reuse it after the asynchronous check or
     * register, so it is always the value the user submitted, not whatever the field holds later.
     */
    var mCode: String = ""

    override fun viewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_verification_code
    }

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        // Extras are read before any listener or label is set up because every later branch in
        // initView depends on these fields.
        val bundle = intent?.extras
        bundle?.let {
            mAccountType = it.getInt("type")
            mAccountOperateType = it.getInt("operateType")

            mEmailCodeReq = it.getParcelable<SendEmailVerificationCodeCommonReq>("emailCodeRequest")
            mPhoneCodeReq = it.getParcelable<SendVerificationCodeCommonReq>("phoneCodeRequest")

            mPhoneRegisterBean = it.getParcelable<SendVerificationCodeAndOnlyCheckReq>("phoneData")
            mEmailRegisterBean = it.getParcelable<SendEmailVerificationCodeAndOnlyCheckReq>("emailData")
        }

        // Resend reads only the code-request objects, so in a register flow it acts only if the
        // matching emailCodeRequest/phoneCodeRequest extra was also supplied.
        findViewById<TextView>(R.id.tv_no_code).setOnClickListener {
            if (mAccountType == AccountType.EMAIL.type) {
                mEmailCodeReq?.let {
                    mViewModel.sendEmailVerificationCodeCommon(it)
                }
            } else {
                mPhoneCodeReq?.let {
                    mViewModel.sendVerificationCodeCommon(it)
                }
            }
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The entry is trimmed, so a code of only spaces counts as empty and is stopped here
            // with a toast before any request.
            mCode = findViewById<VerifyEditText>(R.id.et_code).content.trim()
            if (mCode.isEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            // 注册
            if (mAccountOperateType == AccountOperateType.REGISTER.type) {
                // Register only verifies the code against the register bean's address here;
                // account creation waits until checkCodeSuccess turns true in observe.
                if (mAccountType == AccountType.EMAIL.type) {
                    mEmailRegisterBean?.let {
                        mViewModel.checkEmailCode(
                            CheckEmailVerificationCodeReq(
                                email = it.email, mCode
                            )
                        )
                    }
                } else {
                    mPhoneRegisterBean?.let {
                        mViewModel.checkPhoneCode(
                            CheckVerificationCodeReq(
                                countryCode = it.countryCode, mobilePhone = it.mobilePhone, mCode
                            )

                        )
                    }
                }
            }

            // 重置密码
            if (mAccountOperateType == AccountOperateType.RESET.type) {
                // Reset uses the same check calls as register but takes the address from the
                // code-request object, since a reset launch carries no register bean.
                if (mAccountType == AccountType.EMAIL.type) {
                    mEmailCodeReq?.let {
                        mViewModel.checkEmailCode(
                            CheckEmailVerificationCodeReq(
                                email = it.email, mCode
                            )
                        )
                    }
                } else {

                    mPhoneCodeReq?.let {
                        mViewModel.checkPhoneCode(
                            CheckVerificationCodeReq(
                                countryCode = it.countryCode, mobilePhone = it.mobilePhone, mCode
                            )
                        )
                    }
                }
            }

            // 绑定
            if (mAccountOperateType == AccountOperateType.BING.type) {
                // Bind has no separate check step: the code goes straight to setUserEmail or
                // setUserMobilePhone together with the address from the code-request object.
                if (mAccountType == AccountType.EMAIL.type) {
                    mEmailCodeReq?.let {
                        mViewModel.setUserEmail(
                            SetUserEmailReq(
                                email = it.email,
                                verificationCode = mCode
                            )
                        )
                    }
                } else {
                    mPhoneCodeReq?.let {
                        mViewModel.setUserMobilePhone(
                            SetUserMobilePhoneReq(
                                mobilePhone = it.mobilePhone,
                                verificationCode = mCode
                            )
                        )
                    }

                }
            }

        }

        // Labels are chosen by the same operate-type and account-type branches as the click
        // handler; if the needed object is null the layout's default text stays.
        if (mAccountOperateType == AccountOperateType.REGISTER.type) {
            if (mAccountType == AccountType.EMAIL.type) {
                mEmailRegisterBean?.let {
                    findViewById<TextView>(R.id.tv_title).text = "我们向您的邮箱发送了一个验证码"
                    findViewById<TextView>(R.id.tv_description).text = "在下面输入验证码来验证邮箱${it.email}"
                }
            } else {
                mPhoneRegisterBean?.let {
                    findViewById<TextView>(R.id.tv_title).text = "我们向您的手机发送了一个验证码"
                    // The phone description joins a plus sign, the country code and the number
                    // with no separator, e.g. countryCode "1" and mobilePhone "5550100" show as
                    // +15550100.
                    findViewById<TextView>(R.id.tv_description).text =
                        "在下面输入验证码来验证手机+${it.countryCode}${it.mobilePhone}"
                }
            }
        }
        if (mAccountOperateType == AccountOperateType.RESET.type) {
            if (mAccountType == AccountType.EMAIL.type) {
                mEmailCodeReq?.let {
                    findViewById<TextView>(R.id.tv_title).text = "我们向您的邮箱发送了一个验证码"
                    findViewById<TextView>(R.id.tv_description).text = "在下面输入验证码来验证邮箱${it.email}"
                }
            } else {
                mPhoneCodeReq?.let {
                    findViewById<TextView>(R.id.tv_title).text = "我们向您的手机发送了一个验证码"
                    findViewById<TextView>(R.id.tv_description).text =
                        "在下面输入验证码来验证手机+${it.countryCode}${it.mobilePhone}"
                }
            }
        }


        if (mAccountOperateType == AccountOperateType.BING.type) {
            // Only bind relabels the Next button; register and reset keep the layout's label.
            findViewById<Button>(R.id.btn_next).text = "保存"
            if (mAccountType == AccountType.EMAIL.type) {
                mEmailCodeReq?.let {
                    findViewById<TextView>(R.id.tv_title).text = "我们向您的邮箱发送了一个验证码"
                    findViewById<TextView>(R.id.tv_description).text = "在下面输入验证码来验证邮箱${it.email}"
                }
            } else {
                mPhoneCodeReq?.let {
                    findViewById<TextView>(R.id.tv_title).text = "我们向您的手机发送了一个验证码"
                    findViewById<TextView>(R.id.tv_description).text =
                        "在下面输入验证码来验证手机+${it.countryCode}${it.mobilePhone}"
                }

            }
        }

    }

    override fun observe() {
        // The base observers are registered before this screen's own ones.
        super.observe()
        mViewModel.run {
            // Each true shows the loading dialog and each false dismisses it, so every view-model
            // call made from the buttons is bracketed by this dialog.
            loadingStatus.observe(this@VerificationCodeActivity) {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }


            // A false result changes nothing on screen. The branches reread the same fields the
            // click handler used, so the follow-up action always matches the flow the code was
            // checked for.
            checkCodeSuccess.observe(this@VerificationCodeActivity) { isSuccess ->
                if (isSuccess) {
                    // 注册
                    if (mAccountOperateType == AccountOperateType.REGISTER.type) {
                        // 邮箱
                        if (mAccountType == AccountType.EMAIL.type) {
                            // The register call reuses the profile fields from the register bean
                            // with the code that was just verified. registrationSourceCode is always the
                            // literal "android".
                            mEmailRegisterBean?.let {
                                // 邮箱注册
                                emailRegister(
                                    EmailRegisterReq(
                                        email = it.email,
                                        nickName = it.nickName,
                                        gender = it.gender,
                                        verificationCode = mCode,
                                        registrationSourceCode = "android",
                                        inviteMobilePhone = it.inviteMobilePhone,
                                        inviteUserId = it.inviteUserId,
                                    )
                                )
                            }
                        } else {
                            // 手机
                            mPhoneRegisterBean?.let {
                                // 手机注册
                                phoneCountryRegister(
                                    PhoneCountryRegisterReq(
                                        countryCode = it.countryCode,
                                        mobilePhone = it.mobilePhone,
                                        nickName = it.nickName,
                                        gender = it.gender,
                                        verificationCode = mCode,
                                        registrationSourceCode = "android",
                                        inviteMobilePhone = it.inviteMobilePhone,
                                        inviteUserId = it.inviteUserId,
                                    )
                                )
                            }
                        }

                    }

                    // 重置密码
                    if (mAccountOperateType == AccountOperateType.RESET.type) {
                        // 邮箱
                        if (mAccountType == AccountType.EMAIL.type) {
                            // Reset hands the code-request object and the verified mCode to
                            // SetPasswordActivity, which finishes the reset; finishing afterwards
                            // keeps this screen off the back stack.
                            mEmailCodeReq?.let {
                                ActivityHelper.start(
                                    SetPasswordActivity::class.java, mapOf(
                                        "operateType" to AccountOperateType.RESET.type,
                                        "type" to AccountType.EMAIL.type,
                                        "emailCodeRequest" to it,
                                        "code" to mCode
                                    )
                                )
                                finish()
                            }
                        } else {
                            // 手机
                            mPhoneCodeReq?.let {
                                // Same handoff for phone, with the phone request under
                                // phoneCodeRequest and type set to the phone account type.
                                ActivityHelper.start(
                                    SetPasswordActivity::class.java, mapOf(
                                        "operateType" to AccountOperateType.RESET.type,
                                        "type" to AccountType.PHONE.type,
                                        "phoneCodeRequest" to it,
                                        "code" to mCode
                                    )
                                )
                                finish()
                            }


                        }
                    }

                    // 绑定
                    if (mAccountOperateType == AccountOperateType.BING.type) {
                        // For bind the screen simply closes on a true checkCodeSuccess; no further
                        // request is made here.
                        finish()
                    }

                }
            }

            // Third step of registration: after the check succeeded and emailRegister or
            // phoneCountryRegister reported success, the user moves on to choosing a password.
            registerSuccess.observe(this@VerificationCodeActivity) { isSuccess ->
                if (isSuccess) {
                    // 邮箱注册
                    if (mAccountType == AccountType.EMAIL.type) {
                        // The register bean goes along under emailData together with mCode and the
                        // current account type, so SetPasswordActivity receives the same data this
                        // screen was started with.
                        mEmailRegisterBean?.let {
                            // 跳转到设置密码页面
                            ActivityHelper.start(
                                SetPasswordActivity::class.java, mapOf(
                                    "operateType" to AccountOperateType.REGISTER,
                                    "emailData" to it,
                                    "type" to mAccountType,
                                    "code" to mCode
                                )
                            )
                            // Finishing here means back from the password screen does not return
                            // to code entry.
                            finish()
                        }
                    } else {
                        // 手机注册
                        mPhoneRegisterBean?.let {
                            // 跳转到设置密码页面
                            ActivityHelper.start(
                                SetPasswordActivity::class.java, mapOf(
                                    "operateType" to AccountOperateType.REGISTER,
                                    "phoneData" to it,
                                    "type" to mAccountType,
                                    "code" to mCode
                                )
                            )
                            finish()
                        }

                    }

                }
            }


        }
    }


}
