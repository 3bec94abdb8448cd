/*
 * Hosts a web page screen. It reads a URL and title from the launching intent, shows the title,
 * and on first creation passes both to a WebFragment in the fragment container. Back presses from
 * the toolbar arrow and the system are posted as true on the web_view_back event, and the fragment
 * decides whether to go back in web history or finish this activity.
 */
package com.solrirel.aclass.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.set.SetViewModel

/**
 * @document: 促销活动H5
 */
class WebActivity : BaseVmActivity<SetViewModel>() {
    override fun viewModelClass(): Class<SetViewModel> = SetViewModel::class.java

    companion object {
        const val PARAM_URL = "param_url"
        const val PARAM_TITLE = "param_title"
    }

    private var url: String? = ""
    private var title: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarColor(com.solrirel.aclass.R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // With no extras at all the safe call leaves url null; the "" default applies only when
        // extras exist but lack the key.
        url = intent.extras?.getString(PARAM_URL, "")
        title = intent.extras?.getString(PARAM_TITLE, "")

        findViewById<TextView>(R.id.tv_title).text = title

        // After recreation the fragment manager restores the existing fragment, so adding one here
        // would put two in the container.
        if (savedInstanceState != null) return
        val fragment = WebFragment()
        val bundle = Bundle()
        bundle.putString(PARAM_URL, url)
        bundle.putString(PARAM_TITLE, title)
        fragment.arguments = bundle
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(com.solrirel.aclass.R.id.fragment_container, fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }
    override fun onBackPressed() {
        // super is not called, so this activity closes only when the fragment's back observer
        // finishes it.
        LiveEventBus.get("web_view_back", Boolean::class.javaObjectType).post(true)
    }

    override fun layoutRes(): Int = R.layout.activity_web
}
