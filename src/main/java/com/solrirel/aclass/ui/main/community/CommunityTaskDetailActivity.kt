/*
 * Shows one community task, looked up by the "taskId" intent extra, and offers actions that depend
 * on whose task it is. initView reads the id and asks CommunityViewModel for the task info.
 * observe redraws the screen and rewires the buttons on each taskDetailBean emission. A task with
 * a non-null receivedTaskNumber is treated as the user's own, so it can be deleted or its takers
 * listed. Otherwise the status label either shows the task as taken or lets the user take it. A
 * successful take or delete posts true on the "community_task_change" LiveEventBus channel.
 */
package com.solrirel.aclass.ui.main.community

import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.main.community.data.CommunityTaskOperateReq
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.base.ToastManager
import kotlinx.android.synthetic.main.activity_community_task_detail.*

class CommunityTaskDetailActivity : BaseVmActivity<CommunityViewModel>() {
    companion object {}

    override fun viewModelClass(): Class<CommunityViewModel> {
        return CommunityViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_community_task_detail
    }

    // Null until initView reads it, and each request below is skipped while it is null.
    private var mTaskId:Int? = null

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.community_task_detail)
        // With no extras this stays null. If extras exist but lack the key, Bundle.getInt returns
        // 0, so a request is still sent with id 0.
        mTaskId = intent.extras?.getInt("taskId")
        mTaskId?.let {
            mViewModel.getCommunityTaskInfo(CommunityTaskOperateReq(mTaskId!!))
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // submitting from the view model shows or hides the loading dialog.
            submitting.observe(this@CommunityTaskDetailActivity, Observer { isShow ->
                if (isShow) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            })
            taskDetailBean.observe(this@CommunityTaskDetailActivity, Observer {
                tv_content.text = it.taskContent
                tv_name.text = it.nickName
                tv_time.text = it.footPrint
                tv_phone.text = "手机号"+ it.phoneNumber
                ImageLoaderManager.getInstance().displayImage(it.avatarUrl, iv_image)
                // A non-null taker count marks the task as the user's own.
                if (it.receivedTaskNumber!=null){
                    //我的任务
                    tv_staus.text = "发布中"
                    btn_delete.visibility = View.VISIBLE
                    view_look.visibility = View.VISIBLE
                    // For example, a count of 3 shows as "3人领取".
                    tv_num.text = it.receivedTaskNumber.toString() + "人领取"
                    tv_staus.setBackgroundResource(R.drawable.shape_theme_btn_radius10)
                    // These listeners are set again on every emission, and each one reads mTaskId
                    // when clicked.
                    btn_delete.setOnClickListener {
                        mTaskId?.let {
                            mViewModel.removeCommunityTask(CommunityTaskOperateReq(mTaskId!!))
                        }
                    }
                    view_look.setOnClickListener {
                        mTaskId?.let {
                            ActivityHelper.start(CommunityUserListActivity::class.java, mapOf("taskId" to it))
                        }
                    }
                }else {
                    btn_delete.visibility = View.GONE
                    view_look.visibility = View.GONE
                    // receiveFlag 1 means the user has already taken this task.
                    if (it.receiveFlag==1){
                        //已领取
                        tv_staus.text = "已领取"
                        tv_staus.setBackgroundResource(R.drawable.shape_bg_gray)
                        // Clearing the listener matters because an earlier emission may have left
                        // a take-task click handler on this same view.
                        tv_staus.setOnClickListener(null)
                    }else {
                        //未领取
                        tv_staus.text = "领取任务"
                        tv_staus.setBackgroundResource(R.drawable.shape_theme_btn_radius10)
                        tv_staus.setOnClickListener {
                            mTaskId?.let {
                                mViewModel.addCommunityWxUserTask(CommunityTaskOperateReq(mTaskId!!))
                            }
                        }
                    }

                }

            })
            // After a successful take, the task is fetched again, so the label is redrawn from
            // fresh data into its taken state.
            getTaskStatus.observe(this@CommunityTaskDetailActivity, Observer {
                if (it) {
                    LiveEventBus.get("community_task_change", Boolean::class.javaObjectType).post(true)
                    ToastManager.showShort("领取成功")
                    // The dialog is dismissed here as well, not only through submitting.
                    dismissProgressDialog()
                    mTaskId?.let {
                        mViewModel.getCommunityTaskInfo(CommunityTaskOperateReq(mTaskId!!))
                    }
                }
            })

            // After a successful delete, the screen closes, since its task no longer exists.
            deleteTaskStatus.observe(this@CommunityTaskDetailActivity, Observer {
                if (it){
                    LiveEventBus.get("community_task_change", Boolean::class.javaObjectType).post(true)
                    ToastManager.showShort("删除成功")
                    finish()
                }
            })
        }
    }

}
