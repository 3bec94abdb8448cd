package com.solrirel.aclass.ui.aclass

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.util.RegexUtils

import kotlinx.android.synthetic.main.activity_browser.*

class BrowserActivity : BaseVmActivity<BaseViewModel>() {

    override fun layoutRes(): Int = R.layout.activity_browser

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }

        var getIntentTag = intent
        var getBundle = getIntentTag.extras
        // getString reads the extras bundle, and the safe call keeps a missing bundle from
        // throwing here.
        var url = getBundle?.getString("url").toString()
        var title = getBundle?.getString("title").toString()
        tv_title.setText(title)

        with(web_view){
            with(settings){
                javaScriptEnabled = true
                domStorageEnabled = true
                web_view.settings.setSupportZoom(true)
                // Passing true also deletes disk-cached files, so each open loads the page fresh.
                web_view.clearCache(true)
            }
        }

        // 没有协议头的链接补上 https://
        val completeUrl = if (RegexUtils.isLinkURl(url) && !url!!.startsWith("http")) "https://$url" else url
        web_view.loadUrl(completeUrl!!);
    }

    // Each override only calls super, so the default page handling applies.
    inner class AppWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }


    }

    // Default chrome behaviour; the title and progress callbacks change nothing visible.
    inner class AppWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null && !title!!.contains("http")) {
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }


}
