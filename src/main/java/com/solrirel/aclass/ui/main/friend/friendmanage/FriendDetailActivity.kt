/*
 * Shows one contact's details from the launch intent and lets the user delete an existing contact
 * or add a new one with a remark. onCreate sets up the click handlers before reading the intent;
 * this works because each handler reads friendbean only when tapped. Add and delete requests go
 * through FriendDetailViewModel, whose submitting, deletesuccess and addsuccess values drive a
 * progress dialog. On success, a friend_number_changed event is posted before the screen leaves. A
 * use_nick_changed event rewrites the shown remark, and the add button sends that remark.
 */
package com.solrirel.aclass.ui.main.friend.friendmanage

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.mine.edit.EditNickNameActivity
import com.solrirel.aclass.util.formatHidePhone
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.activity_friend_detail.*

class FriendDetailActivity : BaseVmActivity<FriendDetailViewModel>() {

    // Assigned once in initdate; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var friendbean: FriendBean
    // Values 0 and 1 pick the button layout in initdate; any other value keeps the layout's
    // defaults and sets no nickname click handler.
    private var type = 0

    companion object {
        const val PARAM_FRIEND = "param_friend" //好友实体
        const val PARAM_TPYE = "type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
        initdate()
    }

    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this) {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        }
        // Only a true value acts; false leaves the screen open.
        mViewModel.deletesuccess.observe(this) {
            if (it) {
                LiveEventBus.get("friend_number_changed", Boolean::class.java).post(true)
                finish()
            }
        }
        mViewModel.addsuccess.observe(this) {
            if (it) {
                LiveEventBus.get("friend_number_changed", Boolean::class.java).post(true)
                // The event is posted first so listeners learn the count changed, then
                // MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
                ActivityHelper.startWithFlag(MainActivity::class.java, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        LiveEventBus.get("use_nick_changed", String::class.java).observe(this) {
            fd_nickname_tv.setText(it)
        }
    }

    private fun initdate() {
        // The double-bang throws if the friend extra is missing, so every caller must pass
        // PARAM_FRIEND.
        friendbean = intent?.getParcelableExtra<FriendBean>(PARAM_FRIEND)!!
        // A missing type defaults to 0, the existing-contact layout.
        type = intent?.getIntExtra(PARAM_TPYE, 0)!!
        when (type) {
            0 -> {
                fd_add_btn.visibility = View.GONE
                fd_detele_btn.visibility = View.VISIBLE
                fd_nickname_ly.setOnClickListener { v ->
                    ActivityHelper.start(
                        EditNickNameActivity::class.java,mapOf(
                            "param_type" to 3,
                            "param_name" to friendbean))
                }
            }
            1 -> {
                // For type 1 the bean itself decides: a friend gets delete and a remark editor
                // that receives the bean, while a stranger gets add and a param_type 2 editor
                // without the bean.
                if (friendbean.isFriend) {
                    fd_add_btn.visibility = View.GONE
                    fd_detele_btn.visibility = View.VISIBLE
                    fd_nickname_ly.setOnClickListener { v ->
                        ActivityHelper.start(
                            EditNickNameActivity::class.java,mapOf(
                                "param_type" to 3,
                                "param_name" to friendbean))
                    }
                } else {
                    fd_add_btn.visibility = View.VISIBLE
                    fd_detele_btn.visibility = View.GONE
                    fd_nickname_ly.setOnClickListener { v ->
                        ActivityHelper.start(
                            EditNickNameActivity::class.java,mapOf(
                                "param_type" to 2))
                    }
                }
            }
        }
        fd_name_tv.text = friendbean.nickName
        fd_nickname_tv.text = friendbean.contactComment
        // A null phone sets the text to null.
        fd_mobile_tv.text = friendbean.mobilePhone?.let { formatHidePhone(it) }
        // Without an icon path the layout's own image stays.
        if (friendbean.iconPath != null) {
            ImageLoaderManager.getInstance().displayImage(
                friendbean.iconPath!!,
                afd_icon_img,
                R.mipmap.mine_icon,
                R.mipmap.mine_icon
            )
        }
    }

    private fun initview() {
        BarColor(R.color.theme_color)
        tv_title.setText(R.string.friend_detail_title)
        iv_back.setOnClickListener { finish() }
        fd_detele_btn.setOnClickListener { mViewModel.deteleContact(friendbean.userId) }
        // The remark sent is whatever fd_nickname_tv shows at tap time, which use_nick_changed may
        // have replaced.
        fd_add_btn.setOnClickListener {
            mViewModel.addContact(
                friendbean.userId,
                fd_nickname_tv.text.toString()
            )
        }
    }

    override fun viewModelClass(): Class<FriendDetailViewModel> = FriendDetailViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_friend_detail
}
