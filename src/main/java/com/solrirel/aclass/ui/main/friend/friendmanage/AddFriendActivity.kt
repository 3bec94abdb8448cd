/*
 * Lets the user enter a phone number and look up that contact. The keyboard search action and the
 * confirm button both pass the text to doSomething, which sends any non-empty value to the view
 * model. The activity observes two values from the view model: submitting shows or hides the
 * loading dialog, and friendResult hides the empty view and opens FriendDetailActivity.
 */
package com.solrirel.aclass.ui.main.friend.friendmanage

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import kotlinx.android.synthetic.main.activity_add_friend.*

/**
 * 添加朋友
 */
class AddFriendActivity : BaseVmActivity<AddFriendViewModel>() {
    override fun layoutRes(): Int {
        return R.layout.activity_add_friend
    }

    override fun viewModelClass() = AddFriendViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
        initdate()
    }

    private fun initview() {
        BarColor(R.color.theme_color)
        tv_title.setText(R.string.friend_add)
        iv_back.setOnClickListener { finish() }

        // Only IME_ACTION_SEARCH triggers a lookup. Returning false leaves the action unconsumed,
        // so the keyboard's default handling still runs afterwards.
        af_tell_et.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    doSomething(v.text)
                }
            }
            false
        }

        aaf_sure_btn.setOnClickListener {
            doSomething(af_tell_et.text)
        }
    }

    // An empty field only shows a toast, so no request is made and the dialog never appears.
    // Whitespace-only text is not empty and is still sent.
    private fun doSomething(text: CharSequence) {
        val account = text.toString()
        if (account.isEmpty()) {
            showToast("手机号不能为空")
        } else {
            mViewModel.queryContactByMobilePhone(account)
        }
    }

    private fun initdate() {
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            submitting.observe(this@AddFriendActivity, Observer {
                if (it) {
                    //显示圆环
                    this@AddFriendActivity.showProgressDialog(R.string.loading)
                } else {
                    //关闭圆环
                    this@AddFriendActivity.dismissProgressDialog()
                }
            })
            friendResult.observe(this@AddFriendActivity, Observer {
                val uid = it.userId
                af_empty_v.visibility = View.GONE

                // The found bean goes to the detail screen under "param_friend", with "type" set
                // to 1.
                ActivityHelper.start(
                    FriendDetailActivity::class.java,
                    mapOf("param_friend" to it, "type" to 1)
                )
            })
        }
    }
}
