/*
 * Shows an order from the launching intent and hands payment to a mini program, either through the
 * WeChat open SDK or through an alipays scheme URI. initData loads the order, and both jump
 * methods read its id and final amount. The WeChat path closes this screen at once. The Alipay
 * path stays open and asks the user to confirm payment.
 */
package com.solrirel.aclass.ui.account

import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.cloud.file.data.addorderInfo
import com.solrirel.aclass.widget.ConfirmDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayActivity : BaseVmActivity<PayViewModel>() {

    override fun viewModelClass(): Class<PayViewModel> = PayViewModel::class.java

    /**
     * The row click handlers set this to 1 for WeChat and 2 for Alipay.
     */
    private var PAY_TYPE = 1
    /**
     * Only initData assigns this, so neither jump method may run before initData.
     */
    private lateinit var order: addorderInfo

    override fun initView() {

        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = "订单"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Tapping either row checks its own box and unchecks the other.
        findViewById<LinearLayout>(R.id.pay_wx_ly).setOnClickListener {
            findViewById<CheckBox>(R.id.pay_wx_cb).isChecked = true
            findViewById<CheckBox>(R.id.pay_zfb_cb).isChecked = false
            PAY_TYPE = 1
        }

        findViewById<LinearLayout>(R.id.pay_zfb_ly).setOnClickListener {
            findViewById<CheckBox>(R.id.pay_wx_cb).isChecked = false
            findViewById<CheckBox>(R.id.pay_zfb_cb).isChecked = true
            PAY_TYPE = 2
        }

        findViewById<Button>(R.id.confirm_pay_btn).setOnClickListener {
            // The WeChat checkbox alone decides the path, so any unchecked state leads to Alipay.
            val checked = findViewById<CheckBox>(R.id.pay_wx_cb).isChecked
            if (checked) {
                jumpWXpay()
            } else {
                jumpAlipay()
            }
        }
    }

    override fun initData() {
        // The caller must put an addorderInfo under the key "good"; if it is missing, the !!
        // throws and the screen fails to open.
        order = intent.getParcelableExtra<addorderInfo>("good")!!
        findViewById<TextView>(R.id.ap_orderid_tv).text = "订单号:" + order.orderId
        findViewById<TextView>(R.id.ap_account_tv).text = order.finalAmount.toString()
    }

    override fun observe() {
        super.observe()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_pay
    }

    fun jumpAlipay() {
        try {
            val UriString =
                "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/payment/payment?query=" + "orderId=" + order.orderId + "|totalOrderAmt=" + order.finalAmount + "|spbillCreateIp=" + "192.168.1.100" + "|longitude=" + "43.123" + "|latitude=" + "122.12" + "|terminalType=" + "androidPhone"
            Log.e("PayActivity", UriString)

            //启动支付宝
            startActivity(Intent.parseUri(UriString, Intent.URI_INTENT_SCHEME))

            // This dialog opens as soon as startActivity returns, because this path reads no
            // payment result; only a confirm posts true on use_ccount_changed and opens the
            // recharge list.
            ConfirmDialog.normalWithButton("订单已支付？", "取消", "确认",
                object : ConfirmDialog.DialogClickListener {
                    override fun onClick(boolean: Boolean) {
                        if (boolean) {
                            LiveEventBus.get<Boolean>("use_ccount_changed").post(true)
                            // 显示充值流水
                            startActivity(Intent(this@PayActivity, RechargeListActivity::class.java))
                        }
                    }
                }).show(supportFragmentManager, null)

        } catch (e: Exception) {
            // A URI that fails to parse, or that no app can open, ends up here before the dialog
            // is built, so no dialog is shown.
            e.printStackTrace()
        }
    }

    fun jumpWXpay() {

        var APP_ID = "YOUR_WECHAT_APP_ID" // 微信开放平台应用id

        var msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, APP_ID)

        var req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINIPROGRAM_ID" // 填小程序原始id

        req.path =
            "pages/payment/payment?" + "orderId=" + order.orderId + "&totalOrderAmt=" + order.finalAmount + "&spbillCreateIp=" + "192.168.1.100" + "&longitude=" + "43.123" + "&latitude=" + "122.12" + "&terminalType=" + "androidPhone" //拉起小程序页面的可带参路径

        // Launches the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 正式版

        msgApi.sendReq(req)

        // The screen closes right after sending, so the WeChat path shows no confirmation dialog.
        finish()
    }
}
