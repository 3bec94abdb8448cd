/*
 * Shows a static screen whose layout comes from layoutRes: onCreate tints the bar with the theme
 * color, sets the title text, and closes the screen when the back icon is tapped.
 */
package com.solrirel.aclass.ui.main.mine

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity

class CloudActivity : BaseActivity() {
    override fun layoutRes(): Int = R.layout.activity_cloud

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)

        findViewById<TextView>(R.id.tv_title).setText(R.string.cloud)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
