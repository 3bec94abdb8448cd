/*
 * Collects registration details for a phone or email account, checks them, and passes a
 * verification-code request to RegisterViewModel. If operateSuccess then reports true, it opens
 * VerificationCodeActivity with that request and closes. The click handlers in initView change
 * shared fields (mRegisterWay, mGender, mCountryCode), and the submit handler reads them when it
 * builds a request. The request is stored in a field before the view model call, so the success
 * observer can forward it. The country code comes back through onActivityResult with request code
 * 10001 and result code 10002.
 */
package com.solrirel.aclass.ui.login.v2

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.login.data.AccountOperateType
import com.solrirel.aclass.ui.login.data.AccountType
import com.solrirel.aclass.ui.login.data.EmailCodeType
import com.solrirel.aclass.ui.login.data.GenderType
import com.solrirel.aclass.ui.login.data.PhoneCodeType
import com.solrirel.aclass.ui.login.viewmodel.RegisterViewModel
import com.solrirel.aclass.ui.WebActivity

/**
 * 注册
 */
class RegisterAccountActivity : BaseVmActivity<RegisterViewModel>() {

    /**
     * Holds the last email request built by the submit handler, so the operateSuccess observer can
     * forward it. It stays null until a submit passes every check.
     */
    var mSendEmailRequest: SendEmailVerificationCodeAndOnlyCheckReq? = null//发送验证码邮箱请求体
    var mSendPhoneRequest: SendVerificationCodeAndOnlyCheckReq? = null//发送验证码手机请求体
    /**
     * Starts as the phone mode, and the tv_register_method toggle flips it. Both the submit
     * handler and the success observer branch on it, so they always follow the mode shown on
     * screen.
     */
    var mRegisterWay = AccountType.PHONE.type
    /**
     * Only onActivityResult replaces it, and only the phone request uses it.
     */
    var mCountryCode: String = "86"
    /**
     * Defaults to MAN, and the two gender click handlers overwrite it. Its current value goes into
     * whichever request is built.
     */
    var mGender = GenderType.MAN.type

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }

        //获取验证码按钮
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // All four inputs are read in both modes. Email mode ignores accountData and phone
            // mode ignores emailData. The referee phone is never checked and is passed even when
            // empty.
            val accountData = findViewById<EditText>(R.id.et_accout).text.toString().trim()
            val emailData = findViewById<EditText>(R.id.et_email).text.toString().trim()
            val nicknameData = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val refereePhoneData = findViewById<EditText>(R.id.et_referee_Phone).text.toString().trim()

            // Checks run in order: email empty, nickname empty, email format, agreement ticked.
            // The first failure shows one toast and returns, so the user sees a single message at
            // a time.
            if (mRegisterWay == AccountType.EMAIL.type) {
                if (emailData.isEmpty()) {
                    showToast("邮箱不能为空")
                    return@setOnClickListener
                }
                if (nicknameData.isEmpty()) {
                    showToast("昵称不能为空")
                    return@setOnClickListener
                }
                if (!RegexUtils.isEmail(emailData)) {
                    showToast("邮箱格式不正确")
                    return@setOnClickListener
                }
                // Whether the user has agreed is just the selected flag of this icon, which the
                // handler below flips.
                if (!findViewById<ImageView>(R.id.iv_icon_select).isSelected) {
                    showToast("请同意用户协议")
                    return@setOnClickListener
                }
                //获取验证码
                mSendEmailRequest = SendEmailVerificationCodeAndOnlyCheckReq(emailData, nicknameData, mGender, refereePhoneData)
                // The request is stored before this call so that the observer, which runs later,
                // can read the same object.
                mViewModel.sendEmailCode(mSendEmailRequest!!)
            } else {
                // The phone branch checks only that the number and nickname are not empty and that
                // the agreement is ticked. It has no format check like the email branch.
                if (accountData.isEmpty()) {
                    showToast("手机号不能为空")
                    return@setOnClickListener
                }
                if (nicknameData.isEmpty()) {
                    showToast("昵称不能为空")
                    return@setOnClickListener
                }
                if (!findViewById<ImageView>(R.id.iv_icon_select).isSelected) {
                    showToast("请同意用户协议")
                    return@setOnClickListener
                }
                //获取验证码
                mSendPhoneRequest = SendVerificationCodeAndOnlyCheckReq(mCountryCode, accountData, nicknameData, mGender, refereePhoneData)
                mViewModel.sendPhoneCode(mSendPhoneRequest!!)
            }
        }

        // 切换协议勾选状态
        findViewById<ImageView>(R.id.iv_icon_select).setOnClickListener {
            // Each tap inverts the flag, so two taps bring back the original state.
            findViewById<ImageView>(R.id.iv_icon_select).isSelected = !findViewById<ImageView>(R.id.iv_icon_select).isSelected
        }

        //注册方式切换
        findViewById<TextView>(R.id.tv_register_method).setOnClickListener {
            // The label always names the other mode. Only one input panel is visible at a time,
            // and text typed into the hidden panel is kept.
            if (mRegisterWay == AccountType.PHONE.type) {
                mRegisterWay = AccountType.EMAIL.type
                findViewById<TextView>(R.id.tv_register_method).text = "使用手机注册"
                findViewById<LinearLayout>(R.id.view_register_email).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.view_register_phone).visibility = View.GONE
            } else {
                mRegisterWay = AccountType.PHONE.type
                findViewById<TextView>(R.id.tv_register_method).text = "使用邮箱注册"
                findViewById<LinearLayout>(R.id.view_register_email).visibility = View.GONE
                findViewById<LinearLayout>(R.id.view_register_phone).visibility = View.VISIBLE
            }
        }

        // 性别选择
        findViewById<RelativeLayout>(R.id.view_man).setOnClickListener {
            // Only the chosen gender view gets the theme circle background, and the other one's
            // background is cleared.
            mGender = GenderType.MAN.type
            findViewById<RelativeLayout>(R.id.view_man).background = getDrawable(R.drawable.bg_circle_theme)
            findViewById<RelativeLayout>(R.id.view_woman).background = null
        }
        findViewById<RelativeLayout>(R.id.view_woman).setOnClickListener {
            mGender = GenderType.WOMAN.type
            findViewById<RelativeLayout>(R.id.view_woman).background = getDrawable(R.drawable.bg_circle_theme)
            findViewById<RelativeLayout>(R.id.view_man).background = null
        }

        //选择国家
        findViewById<TextView>(R.id.tv_countryCode).setOnClickListener {
            // The request code 10001 must match the check in onActivityResult, or the chosen code
            // is never applied.
            ActivityHelper.start(CountryCodeActivity::class.java, emptyMap(), 10001)
        }

        //可点击的用户协议和隐私政策
        setTips()
    }

    override fun observe() {
        super.observe()
        mViewModel.loadingStatus.observe(this) {
            // Shows the progress dialog while the view model reports loading and dismisses it
            // otherwise.
            if (it) showProgressDialog(R.string.loading)
            else dismissProgressDialog()
        }
        //是否跳转至验证码页面
        mViewModel.operateSuccess.observe(this) {
            // Only a true value navigates, and false is ignored. The map keys are what
            // VerificationCodeActivity receives as parameters.
            if (it) {
                if (mRegisterWay == AccountType.EMAIL.type) {
                    // If no request has been stored, let skips both the navigation and finish, so
                    // the screen stays open.
                    mSendEmailRequest?.let { emailRequest ->
                        ActivityHelper.start(
                            VerificationCodeActivity::class.java,
                            mapOf(
                                "operateType" to AccountOperateType.REGISTER.type,
                                "emailData" to emailRequest,
                                "type" to AccountType.EMAIL.type,
                                "emailCodeRequest" to SendEmailVerificationCodeCommonReq(emailRequest.email, EmailCodeType.REGISTER.type),
                            )
                        )
                        finish()
                    }
                } else {
                    mSendPhoneRequest?.let { phoneRequest ->
                        ActivityHelper.start(
                            VerificationCodeActivity::class.java, mapOf(
                                "operateType" to AccountOperateType.REGISTER.type,
                                "phoneData" to phoneRequest,
                                "type" to AccountType.PHONE.type,
                                "phoneCodeRequest" to SendVerificationCodeCommonReq(phoneRequest.countryCode, phoneRequest.mobilePhone, PhoneCodeType.REGISTER.type),
                            )
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * 可点击的用户协议和隐私政策
     */
    fun setTips() {
        // Builds the sentence 我已阅读并同意《用户协议》及《个人隐私政策》, in which only the two bracketed titles are
        // tappable and coloured.
        val tips = SpannableStringBuilder()
        tips.append("我已阅读并同意")
        val userAgreement = SpannableString("《用户协议》")
        // The end index 6 is the full length of 《用户协议》, so the whole title, brackets included, is
        // clickable. Changing the text requires changing these indices.
        userAgreement.setSpan(Clickable{
            ActivityHelper.start(WebActivity::class.java, mapOf(
                "param_title" to "用户协议",
                "param_url" to "https://school-app.example/agreement.html"))
        },0,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        userAgreement.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color)),
            0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tips.append(userAgreement)
        tips.append("及")
        val privacyPolicy = SpannableString("《个人隐私政策》")
        // 《个人隐私政策》 has 8 characters, hence the range 0 to 8 for both of its spans.
        privacyPolicy.setSpan(Clickable{
            ActivityHelper.start(WebActivity::class.java, mapOf(
                "param_title" to "个人隐私政策",
                "param_url" to "https://school-app.example/privacy.html"))
        },0,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPolicy.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color)),
            0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tips.append(privacyPolicy)

        findViewById<TextView>(R.id.tv_tips).text = tips
        // Without LinkMovementMethod, the TextView does not send taps to the ClickableSpan
        // objects.
        findViewById<TextView>(R.id.tv_tips).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight removes the coloured block that would otherwise flash behind a
        // tapped link.
        findViewById<TextView>(R.id.tv_tips).highlightColor = ColorUtils.getColor(R.color.transparent)
    }
    /**
     * Wraps a lambda, passed as a View.OnClickListener, as a ClickableSpan so each link can run
     * its own action.
     */
    class Clickable( private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Turns off the underline that ClickableSpan normally draws, and keeps the paint's
            // link colour.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    /**
     * 接收国家码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the country picker request is handled, and only its result code 10002. Any
            // other result, such as a cancel, leaves the current code unchanged.
            10001 -> {
                when (resultCode) {
                    10002 -> {
                        // When there is no result intent, the method returns and keeps the
                        // previous code.
                        data ?: return
                        mCountryCode = data.extras?.getString("code").toString()
                        // For example, a returned "code" of "852" shows as "+852" and is used in
                        // the next phone request.
                        findViewById<TextView>(R.id.tv_countryCode).text = "+" + mCountryCode
                    }
                }
            }
        }
    }

    /**
     * Gives BaseVmActivity the view model type behind mViewModel.
     */
    override fun viewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    override fun layoutRes() = R.layout.activity_register_v2
}
