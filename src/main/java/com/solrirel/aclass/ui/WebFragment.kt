/*
 * Shows a promotional web page in a WebView and turns two special links from the page into native
 * actions. Before loading the URL from the arguments, it writes the user's token, phone, nickname,
 * terminal type and forum token as cookies for that URL. The share link sends a WeChat webpage
 * message to a chat. The save-picture link asks the view model for activity info, which leads
 * through ActivityInfoObserver and the code result to a background image and a QR image; once both
 * load, they are combined and saved after a storage permission request. Back presses arrive from
 * WebActivity over an event bus and step back through web history before the activity is closed.
 */
package com.solrirel.aclass.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.set.SetViewModel
import com.solrirel.aclass.util.AppUtil
import com.solrirel.aclass.util.DocUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.fragment_web.*

/**
 * activity页面
 */
class WebFragment : BaseVmFragment<SetViewModel>() {
    override fun viewModelClass(): Class<SetViewModel> = SetViewModel::class.java

    // These keys must match WebActivity's, because that activity fills the arguments bundle with
    // its own constants.
    companion object {
        const val PARAM_URL = "param_url"
        const val PARAM_TITLE = "param_title"
    }
    private var url: String? = ""
    private var title: String? = ""
    // Written by ActivityInfoObserver before it calls getbackBitmap, which loads this URL.
    var activity_shareimg = ""
    // backBitmap and codeBitmap are the two halves of the saved image; saving starts only when
    // both are non-null.
    var backBitmap : Bitmap? = null
    var codeBitmap : Bitmap? = null
    //微信介入 参数配置
    private var api : IWXAPI ?= null  //微信api

    override fun initView() {
        super.initView()
        // shareUrl depends on this client, so sharing does nothing until initView has run.
        api = WXAPIFactory.createWXAPI(requireActivity(), "YOUR_WECHAT_APP_ID", false)
        // As in WebActivity, missing arguments leave url null rather than "".
        url = arguments?.getString(PARAM_URL, "")
        title = arguments?.getString(PARAM_TITLE, "")

        // 从API 21开始，默认不允许WebView从HTTPS加载混合HTTP内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webContainer.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        webContainer.settings.javaScriptEnabled = true
        webContainer.settings.domStorageEnabled = true
        webContainer.webChromeClient = mWebChromeClient
        webContainer.webViewClient = mWebViewClient
        // Cookies are written before loadUrl so that the first request for the page already
        // carries them.
        setCookie()
        webContainer.loadUrl(url)

        // 隐藏输入
        view_serach.visibility = View.GONE
    }

    /**
     * 手动设置cookie
     */
    private fun setCookie() {
        val cookieManager = CookieManager.getInstance()
        // When no user info is stored, the string template writes the literal text null as the
        // value.
        val authtoken = "Site-Token=${UserInfoStore.getUserInfo()?.userToken}"
        val account = "account=${UserInfoStore.getUserInfo()?.mobilePhone}"
        val nickName = "NickS-Name=${UserInfoStore.getUserInfo()?.nickName}"
        cookieManager.setAcceptCookie(true)//开启cookie接收
        // Any cookies from an earlier user or session are removed before this user's values are
        // set.
        cookieManager.removeAllCookies(RemoveCookiesCallback)//清除以前的cookie
        cookieManager.setCookie(url, "$authtoken")
        cookieManager.setCookie(url, "User-Terminal-Type-Code=androidPhone")
        cookieManager.setCookie(url, "$account")
        cookieManager.setCookie(url, "$nickName")
        // Reads the saved forum token from SharedPreferences; an absent key gives the SPUtils
        // default.
        cookieManager.setCookie(url, "flarum_remember=${SPUtils.getInstance().getString("sp_flarum_token")}")//设置论坛用到的cookie
        // Writes the cookies to persistent storage instead of waiting for the WebView to do it.
        cookieManager.flush()
    }

    /**
     * 拦截分享和保存图片的链接
     */
    private val mWebViewClient = object : WebViewClient() {

        // 确保交互链接在 WebView 中，而不启动其他应用
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == "https://share/") {
                val urls = "https://promo.example/activity/#/register?nickName=${Uri.encode(UserInfoStore.getUserInfo()?.nickName)}&phone=${Uri.encode(UserInfoStore.getUserInfo()?.mobilePhone)}"
                shareUrl(urls,"邀请新用户即送奖励","在线教室Aclass优惠活动进行中")
                return true
            }else if (url == "aclass://save-picture") {
                // Starts the save chain: the activity info result goes to ActivityInfoObserver,
                // which begins both image loads.
                mViewModel.getAppActivity()
                mViewModel.doActivityReword(2)
                return true
            }
            // For any other URL the base class returns false, so the WebView loads it itself.
            return super.shouldOverrideUrlLoading(view, url)
        }

        // On API 24 and above the WebView calls this overload instead of the string one, so the
        // two bodies must stay identical.
        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            if (request.url.toString() == "https://share/") {
                val urls = "https://promo.example/activity/#/register?nickName=${Uri.encode(UserInfoStore.getUserInfo()?.nickName)}&phone=${Uri.encode(UserInfoStore.getUserInfo()?.mobilePhone)}"
                shareUrl(urls,"邀请新用户即送奖励","在线教室Aclass优惠活动进行中")
                return true
            }else if (request.url.toString() == "aclass://save-picture") {
                mViewModel.getAppActivity()
                mViewModel.doActivityReword(2)
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    fun shareUrl(url: String, title: String, description: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title// 标题
        msg.description = description// 描述
        // The launcher icon is used as the thumbnail; the second argument to bmpToByteArray is
        // passed as true.
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.thumbData = DocUtil.bmpToByteArray(icon, true)// 设置缩略图
        val req = SendMessageToWX.Req()
        // Produces "webpage" followed by the current milliseconds, which gives each request its
        // own transaction id.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Sends the message to a single chat rather than to the moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession
        // If initView has not created the client, the safe call sends nothing.
        api?.sendReq(req)
    }

    fun buildTransaction(type: String): String {
        return type + System.currentTimeMillis()
    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            web_pb.progress = newProgress
            // The bar is hidden once a page reaches 100 percent.
            if (newProgress == 100) {
                web_pb.visibility = View.GONE
            }
        }
    }

    override fun observe() {
        super.observe()
        // The submitting state is observed with a no-op observer, so its changes have no effect on
        // this screen.
        mViewModel.submitting.observe(this, IgnoreBooleanObserver)
        mViewModel.activityInfo.observe(this, ActivityInfoObserver(mViewModel,this))//获取相应信息
        // Null or empty code results are ignored, so no QR load starts and no save happens.
        mViewModel.codeResult.observe(this) {codeimage ->
            if (!codeimage.isNullOrEmpty()){
                getCodeBitmap(codeimage)//获取分享小程序二维码
            }

        }
        //web返回键拦截
        LiveEventBus.get("web_view_back", Boolean::class.javaObjectType).observe(viewLifecycleOwner) {if (it) {
            // For example, after following one link inside the page, the first back returns to the
            // start page and the second finishes the activity.
            if(webContainer.canGoBack()){
                webContainer.goBack()
            }else{
                requireActivity().finish()
            }
            LiveEventBus.get("web_view_back", Boolean::class.javaObjectType).post(false)
        }
        }
    }

    /**
     * Glide加载图片成功，返回bitmap
     */
    fun getbackBitmap() {
        // A new save needs both images of this round; whichever arrives last saves.
        backBitmap = null
        codeBitmap = null
        // Glide with(this) ties the load to the fragment's lifecycle, so a load that has not
        // finished is dropped when the fragment is destroyed.
        Glide.with(this)
            .asBitmap()
            .load(activity_shareimg)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // If the QR image already arrived for this round, this callback is the one
                    // that saves.
                    backBitmap = resource
                    if (backBitmap != null && codeBitmap != null){
                        saveImage()//生成保存图片
                    }
                }
            })
    }

    //生成二维码bitmap
    fun getCodeBitmap(codeimage : String) {
        Glide.with(this)
            .asBitmap()
            .load(codeimage)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // This does not reset backBitmap, so it depends on getbackBitmap having
                    // cleared both fields earlier in the same round.
                    codeBitmap = resource
                    Log.e("WebActivity", "codeBitmap=$codeBitmap")
                    if (backBitmap!= null && codeBitmap != null){
                        saveImage()//生成保存图片
                    }
                }
            })
    }

    //保存图片
    fun saveImage() {
        //合成图片
        val sharecodeBitmap = AppUtil.combineBitmap(backBitmap,codeBitmap)
        // Requests the storage permission group; SaveImageCallback either saves the combined
        // bitmap or shows a message.
        PermissionUtils.permission("STORAGE")
            .callback(SaveImageCallback(sharecodeBitmap))
            .request()
    }

    override fun layoutRes(): Int = R.layout.fragment_web
}
