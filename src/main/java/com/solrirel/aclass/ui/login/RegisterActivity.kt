/*
 * Drives a phone-number sign-up screen: the user requests an SMS code, enters the code, a password
 * twice and an optional referee phone, ticks the agreement box, and submits. initView wires click
 * handlers that validate fields locally and hand requests to SetPasswordViewModel. observe reacts
 * to that view model's submitting, verificationCode and registerSuccess streams by toggling a
 * progress dialog, starting a countdown on the send button, or closing the screen. The countdown
 * is the only state shared between those callbacks and onDestroy. setTips builds the tappable
 * agreement sentence under the form.
 */
package com.solrirel.aclass.ui.login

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
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.model.api.ApiResultNull
import com.solrirel.aclass.model.requestBean.PhoneRegisterReq
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.util.MD5Utils

class RegisterActivity : BaseVmActivity<SetPasswordViewModel>() {

    override fun viewModelClass(): Class<SetPasswordViewModel> {
        return SetPasswordViewModel::class.java
    }

    override fun layoutRes(): Int = R.layout.activity_register

    /**
     * Set only when a code request succeeds, and kept so onDestroy can cancel its pending ticks.
     */
    private var countDown: LoginActivity.CustomCountDown? = null

    override fun initView() {
        BarColor(R.color.theme_color)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish();
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.use_register)
        //获取验证码
        findViewById<Button>(R.id.btn_send_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_accout).text.toString()
            if (phone.isEmpty()) {
                showToast("手机号不能为空")
                return@setOnClickListener
            }
            // Whether the send worked is reported later by the verificationCode observer, not
            // here.
            mViewModel.sendVerificationCode(phone)
            showToast("验证码已发送")
        }

        // Checks run in order and stop at the first failure, so only one toast appears per tap.
        // Every value is trimmed first, so a field holding only spaces counts as empty.
        findViewById<Button>(R.id.btn_register).setOnClickListener {
            if (findViewById<TextView>(R.id.et_accout).text.toString().trim().isNullOrEmpty()){
                showToast("手机号不能为空")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.et_code).text.toString().trim().isNullOrEmpty()){
                showToast("验证码不能为空")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.et_password).text.toString().trim().isNullOrEmpty()){
                showToast("密码不能为空")
                return@setOnClickListener
            }
            // The trimmed length must be 6 to 20 inclusive; a 5-character or a 21-character
            // password both get the same length tip.
            if (findViewById<TextView>(R.id.et_password).text.toString().trim().length < 6){
                showToast(R.string.password_length_tips)
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.et_password).text.toString().trim().length > 20){
                showToast(R.string.password_length_tips)
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.et_confirm_password).text.toString().trim().isNullOrEmpty()){
                showToast("确认密码不能为空")
                return@setOnClickListener
            }
            // Both sides are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            if (findViewById<TextView>(R.id.et_confirm_password).text.toString().trim() != findViewById<TextView>(R.id.et_password).text.toString().trim()){
                showToast("两次输入的密码不相同")
                return@setOnClickListener
            }
            // The agreement flag is the selected state of this image, flipped by the listener
            // below.
            if (!findViewById<ImageView>(R.id.iv_icon_select).isSelected){
                showToast("请同意用户协议")
                return@setOnClickListener
            }

            // The password goes out as the MD5 digest of its trimmed text. The referee phone is
            // never validated, so it may be sent empty.
            mViewModel.register(PhoneRegisterReq(
                findViewById<TextView>(R.id.et_accout).text.toString().trim(),
                findViewById<TextView>(R.id.et_code).text.toString().trim(),
                MD5Utils.digest(findViewById<TextView>(R.id.et_password).text.toString().trim()),
                "android",
                findViewById<TextView>(R.id.et_referee_Phone).text.toString().trim()
            ))
        }
        // Each tap inverts isSelected, which is the value the register check reads.
        findViewById<ImageView>(R.id.iv_icon_select).setOnClickListener {
            findViewById<ImageView>(R.id.iv_icon_select).isSelected = !findViewById<ImageView>(R.id.iv_icon_select).isSelected
        }

        setTips()
    }

    /**
     * Builds one sentence from four pieces. Each bracketed title gets a click span and a
     * theme-colour span.
     */
    fun setTips(){
        val ssb = SpannableStringBuilder()
        ssb.append("我已阅读并同意")

        // The span ends 6 and 8 are the character counts of the two bracketed titles, so each span
        // covers its whole title and nothing appended after it.
        val sc1 = SpannableString("《用户协议》")
        // 设置点击事件
        val click1=
            Clickable {
                // Opens WebActivity, passing a page title and page address under the param_title
                // and param_url keys.
                ActivityHelper.start(WebActivity::class.java,mapOf(
                    Pair("param_title","用户协议"),Pair("param_url","https://app.example/agreement.html")))
            }
        // 应用点击事件
        sc1.setSpan(click1, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置前景色
        sc1.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(sc1)

        ssb.append("及")

        val sc2 = SpannableString("《个人隐私政策》")

        val click3 =
            Clickable {
                ActivityHelper.start(WebActivity::class.java,mapOf(
                    Pair("param_title","个人隐私政策"),Pair("param_url","https://app.example/privacy.html")))
            }
        // 应用点击事件
        sc2.setSpan(click3, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置前景色
        sc2.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(sc2)

        // 设置文字
        findViewById<TextView>(R.id.tv_tips).setText(ssb)
        // 必须设置，否则点击无效
        findViewById<TextView>(R.id.tv_tips).movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod highlights a pressed link; a transparent highlight hides that flash.
        findViewById<TextView>(R.id.tv_tips).highlightColor = ColorUtils.getColor(R.color.transparent)
    }

    /**
     * Cancelling before super stops further ticks from updating the button of a destroyed screen.
     */
    override fun onDestroy() {
        countDown?.cancel()
        countDown = null
        super.onDestroy()
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // True while a register request is running shows a progress dialog; false dismisses
            // it.
            submitting.observe(this@RegisterActivity, Observer { b ->
                if (b) {
                    showProgressDialog(R.string.logging_in)
                } else {
                    dismissProgressDialog()
                }
            })
            // Code 0 means the code was sent and starts a 60-second countdown on the send button,
            // ticking every second. Any other code shows the server message, and a null result
            // shows a generic failure toast.
            verificationCode.observe(this@RegisterActivity, Observer { rs: ApiResultNull?->
                rs?.let {
                    if (it.code == 0) {
                        countDown = LoginActivity.CustomCountDown(60000, 1000, findViewById<Button>(R.id.btn_send_code))
                        countDown?.start()
                    } else ToastUtils.showShort(it.message)
                } ?: ToastUtils.showShort("发送验证码失败")
            })
            // Only true closes the screen and shows the success toast; false is ignored.
            registerSuccess.observe(this@RegisterActivity, Observer {
                if (it) {
                    ActivityHelper.finish(RegisterActivity::class.java)
                    ToastUtils.showShort("注册成功")
                }
            })
        }
    }

    /**
     * Adapts a listener lambda to a ClickableSpan, so a tap on the span calls it with the tapped
     * view.
     */
    class Clickable(private val mListener: View.OnClickListener) : ClickableSpan(),
        View.OnClickListener {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        /**
         * Draws the span text in the paint's link colour with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

}
