/*
 * Lets the user pick a role from three options, a need from three and a way from two, then submit
 * them. Each option's click handler stores a code in mRole, mNeed or mWay and marks only that view
 * selected within its group. On commit the role and a [need, way] list go into UpdateWechatUserReq
 * through CommunityViewModel. submitting drives a progress dialog, and a true
 * updateWechatUserStatus closes the screen.
 */
package com.solrirel.aclass.ui.main.community

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.main.community.data.UpdateWechatUserReq
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel
import kotlinx.android.synthetic.main.activity_community_edit_info.*

class CommunityEditInfoActivity : BaseVmActivity<CommunityViewModel>() {
    companion object

    // These defaults match the options pre-selected in initView: role 1, need 14, way 1.
    var mRole = 1
    var mNeed = 14
    var mWay = 1
    override fun viewModelClass(): Class<CommunityViewModel> = CommunityViewModel::class.java
    override fun layoutRes(): Int {
        return R.layout.activity_community_edit_info
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.community_edit_info)

        // Pre-selecting the first option of each group keeps the screen in step with the default
        // field values.
        view_role1.setSelected(true)
        view_need1.setSelected(true)
        view_way1.setSelected(true)
        // Each group works as single choice by hand: a click sets the group's code and clears the
        // other views in that group. Role codes run 1 to 3, need codes 14 to 16 and way codes 1 to
        // 2.
        view_role1.setOnClickListener {
            mRole = 1
            view_role1.setSelected(true)
            view_role2.setSelected(false)
            view_role3.setSelected(false)
        }
        view_role2.setOnClickListener {
            mRole = 2
            view_role2.setSelected(true)
            view_role1.setSelected(false)
            view_role3.setSelected(false)
        }
        view_role3.setOnClickListener {
            mRole = 3
            view_role3.setSelected(true)
            view_role2.setSelected(false)
            view_role1.setSelected(false)
        }
        view_need1.setOnClickListener {
            mNeed = 14
            view_need1.setSelected(true)
            view_need2.setSelected(false)
            view_need3.setSelected(false)
        }
        view_need2.setOnClickListener {
            mNeed = 15
            view_need2.setSelected(true)
            view_need1.setSelected(false)
            view_need3.setSelected(false)
        }
        view_need3.setOnClickListener {
            mNeed = 16
            view_need3.setSelected(true)
            view_need2.setSelected(false)
            view_need1.setSelected(false)
        }
        view_way1.setOnClickListener {
            mWay = 1
            view_way1.setSelected(true)
            view_way2.setSelected(false)
        }
        view_way2.setOnClickListener {
            mWay = 2
            view_way2.setSelected(true)
            view_way1.setSelected(false)
        }

        btn_commit.setOnClickListener {
            // Need and way share one list with need first; for example, the second need with the
            // first way sends [15, 1].
            val need = arrayListOf(mNeed, mWay)
            mViewModel.updateWechatUser(UpdateWechatUserReq(mRole,need))
        }
    }


    override fun observe() {
        super.observe()
        mViewModel.apply {
            // The activity is the lifecycle owner, so the dialog is shown and dismissed only while
            // it is active.
            submitting.observe(this@CommunityEditInfoActivity) {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }

            // Only a true status closes the screen; false keeps it open with the current choices.
            updateWechatUserStatus.observe(this@CommunityEditInfoActivity) {
                if(it) {
                    finish()
                }
            }
        }
    }
}
