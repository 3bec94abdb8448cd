/*
 * Shows a centred consent dialog whose tip text carries the user agreement and privacy policy
 * titles as coloured links, each opening WebActivity with its title and URL. initView builds that
 * text through setTips and wires two buttons. Decline stores false under "app_privacy_agreement".
 * Agree runs the application's initialisation and then stores true. Both close the dialog with
 * dismissAllowingStateLoss, passing 0 on decline and -1 on agree.
 */
package com.solrirel.aclass.ui.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.login.RegisterActivity

import io.selnorio.iopay.fragment.base.BaseDialogFragment

class PivacyAgreeDialog:BaseDialogFragment() {

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A tap outside the dialog does not close it, so the choice is left to the buttons.
        dialog?.setCanceledOnTouchOutside(false)
        setTips()
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            SPUtils.getInstance().put("app_privacy_agreement", false)
            dismissAllowingStateLoss(0)
        }
        requireView().findViewById<TextView>(R.id.btn_sure).setOnClickListener {
            // The initialisation runs before the flag is written, so it happens at the moment
            // consent is given.
            AclassApplication.instance.initUmeng()
            SPUtils.getInstance().put("app_privacy_agreement", true)
            dismissAllowingStateLoss(-1)
        }
    }

    fun setTips() {
        val builder = SpannableStringBuilder()
        builder.append("你可阅读")
        val spanString = SpannableString("《用户协议》")
        val clickSpan = RegisterActivity.Clickable(View.OnClickListener {
            ActivityHelper.start(WebActivity::class.java,
                mapOf("param_title" to "用户协议","param_url" to "https://app.example/agreement.html"))
        })
        // Span ends count characters in the bracketed title: 《用户协议》 is 6 characters, so 0..6
        // covers it whole, brackets included.
        spanString.setSpan(clickSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置文字的前景色
        spanString.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color)), 0, 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spanString)
        builder.append("和")
        val spanString2 = SpannableString("《个人隐私政策》")
        val clickSpan2 = RegisterActivity.Clickable(View.OnClickListener {
            ActivityHelper.start(WebActivity::class.java,
                mapOf("param_title" to "个人隐私政策","param_url" to "https://app.example/privacy.html"))
        })
        // 《个人隐私政策》 is 8 characters, hence 0..8; both spans must change if the title text changes.
        spanString2.setSpan(clickSpan2, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString2.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.theme_color)), 0, 8,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spanString2)
        builder.append("了解详细信息。如你同意，请点击“同意”开始接受我的服务。")
        requireView().findViewById<TextView>(R.id.tv_privacy_tip).text = builder
        // LinkMovementMethod routes touches to the link spans; without it the titles are coloured
        // but do not respond to taps.
        requireView().findViewById<TextView>(R.id.tv_privacy_tip).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background LinkMovementMethod would paint behind a
        // tapped link.
        requireView().findViewById<TextView>(R.id.tv_privacy_tip).setHighlightColor(ColorUtils.getColor(R.color.transparent))
    }
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val windowParams = window?.attributes
        window?.setGravity(Gravity.CENTER);
    }

    override fun getDialogLayoutID(): Int {
        return R.layout.dlg_privacy_agreement
    }
}
