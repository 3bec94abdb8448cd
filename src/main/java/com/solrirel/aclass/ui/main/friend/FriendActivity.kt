/*
 * Configures a screen built from the activity_friend layout. It calls BarColor with the theme
 * color, titles the shared header with the friend string and makes the back icon finish the
 * activity. It also turns the iv_other icon into a visible add button that starts
 * AddFriendActivity.
 */
package com.solrirel.aclass.ui.main.friend

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.main.friend.friendmanage.AddFriendActivity

class FriendActivity : BaseActivity() {
    override fun layoutRes(): Int = R.layout.activity_friend

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).setText(R.string.friend)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.iv_other).setImageResource(R.mipmap.friend_title_bar_add)
        // Visibility is set here, so the add icon shows even if the layout hides iv_other by
        // default.
        findViewById<AppCompatImageView>(R.id.iv_other).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_other).setOnClickListener {
            ActivityHelper.start(AddFriendActivity::class.java)
        }
    }
}
