/*
 * Screen for editing one name string; the intent's PARAM_TYPE picks both the starting text and
 * what the finish button does. onCreate sets up the title bar and a 24-character limit, then
 * initdate reads the extras and binds tv_other's click. Types 1 and 3 send a view model request;
 * types 2 and 4 post directly on LiveEventBus and finish. The request paths end in observe, where
 * submitting drives the progress dialog and ClassNickSuccess or success publish a bus event and
 * close the screen.
 */
package com.solrirel.aclass.ui.main.mine.edit

import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.bean.FriendBean
import kotlinx.android.synthetic.main.activity_edit_nicename.*

class EditNickNameActivity : BaseVmActivity<EditNickNameViewModel>() {
    companion object {
        const val PARAM_TYPE = "param_type"
        const val PARAM_NAME = "param_name"
        const val PARAM_ID = "param_id"
        const val PARAM_TYPE_1 = 1//修改班级中他人昵称
        const val PARAM_TYPE_4 = 4//修改自己备注
        const val PARAM_TYPE_2 = 2//修改自己在班级中的昵称
        const val PARAM_TYPE_3 = 3 //修改他人备注

    }

    private lateinit var friend: FriendBean
    // initdate overwrites this from the intent, and when PARAM_TYPE is absent it becomes
    // PARAM_TYPE_1 rather than this initial value.
    private var type = PARAM_TYPE_3
    override fun layoutRes(): Int = R.layout.activity_edit_nicename
    // Set only for PARAM_TYPE_1, from PARAM_ID (0 if absent), and passed as the first argument of
    // editClassMemberNickName.
    private var id_2 = 0
    override fun viewModelClass(): Class<EditNickNameViewModel> = EditNickNameViewModel::class.java
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initview installs the length filter before initdate calls setText, so a prefilled
        // 30-character name shows only its first 24 characters.
        initview()
        initdate()

    }

    private fun initdate() {
        type = intent.getIntExtra(PARAM_TYPE, PARAM_TYPE_1)
        when (type) {
            PARAM_TYPE_1 -> {
                //修改班级中他人昵称
                edit_nackname_et.setText(intent.getStringExtra(PARAM_NAME))
                id_2 = intent.getIntExtra(PARAM_ID, 0)
                tv_other.setOnClickListener {
                    mViewModel.editClassMemberNickName(
                            id_2,
                            edit_nackname_et.text.toString()
                    )
                }
            }
            PARAM_TYPE_2 -> {
                //修改自己在班级中的昵称
                tv_other.setOnClickListener {
                    LiveEventBus.get("use_nick_changed", String::class.java).post(edit_nackname_et.text.toString())
                    finish()
                }
            }
            PARAM_TYPE_3 -> {
                //修改他人备注
                friend = intent.getParcelableExtra(PARAM_NAME)!!
                edit_nackname_et.setText(friend.contactComment)
                tv_other.setOnClickListener {
                    mViewModel.setContactComment(friend.userId, edit_nackname_et.text.toString())
                }
            }
            PARAM_TYPE_4 -> {
                //修改自己备注
                edit_nackname_et.setText(intent.getStringExtra(PARAM_NAME))
                tv_other.setOnClickListener {
                    //更新自己的备注
                    LiveEventBus.get("use_nick_changed", String::class.java).post(edit_nackname_et.text.toString())
                    finish()
                }
            }
        }
    }

    private fun initview() {
        BarColor(R.color.theme_color)
        tv_title.setText(R.string.mine_edit_nc)
        iv_back.setOnClickListener {
            finish()
        }
        tv_other.setText(R.string.finish)
        tv_other.visibility = View.VISIBLE

        edit_nackname_et.filters = arrayOf(InputFilter.LengthFilter(24))
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            submitting.observe(this@EditNickNameActivity) {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }
            // The view model resets this to false at the start of each request, so only a
            // completed request's true posts class_sign_changed and finishes.
            ClassNickSuccess.observe(this@EditNickNameActivity) {
                if (it!!) {
                    LiveEventBus.get("class_sign_changed", Boolean::class.javaObjectType).post(true)
                    finish()
                }
            }
            // Only setContactComment sets success, and this posts use_nick_changed with the edited
            // text before closing, as types 2 and 4 do directly.
            success.observe(this@EditNickNameActivity) {
                if (it!!) {
                    LiveEventBus.get("use_nick_changed", String::class.java).post(edit_nackname_et.text.toString())
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
