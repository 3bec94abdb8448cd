/*
 * Opens a link from the app: a web address goes to an in-app web page, and anything else is used
 * as a page path in a WeChat mini program.
 */
package com.solrirel.aclass.util

import androidx.fragment.app.FragmentActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.WebActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 跳转url链接
 */
fun FragmentActivity.handlerUrl(url: String) {
    // Any text starting with http, https included, counts as a web address.
    if (url.startsWith("http")) {
        ActivityHelper.start(WebActivity::class.java, mapOf("param_url" to url))
    } else {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ORIGIN_ID"//小程序原始id
        req.path = url//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE//可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }
}
