/*
 * Lets the user write a community task and publish it. The button trims the text, shows a toast if
 * nothing is left, and otherwise sends an AddCommunityTaskReq through addCommunityTask. The view
 * model's submitting LiveData shows and hides a progress dialog. A true publishTask value
 * announces the change on "community_task_change" and then closes the screen, which makes
 * MyCommunityTaskFragment reload its list.
 */
package com.solrirel.aclass.ui.main.community

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.main.community.data.AddCommunityTaskReq
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel

class PublishCommunityTaskActivity : BaseVmActivity<CommunityViewModel>() {

    companion object {}

    override fun viewModelClass(): Class<CommunityViewModel> = CommunityViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.publish_task)

        // 发布
        findViewById<Button>(R.id.btn_publish).setOnClickListener {
            // Because of the trim, input made only of spaces or newlines counts as empty and gets
            // the toast instead of being sent.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请输入内容")
            } else {
                mViewModel.addCommunityTask(AddCommunityTaskReq(content))
            }
        }
    }

    override fun observe() {
        super.observe()

        mViewModel.apply {
            submitting.observe(this@PublishCommunityTaskActivity) {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }
            publishTask.observe(this@PublishCommunityTaskActivity) {
                if (it) {
                    // The event is posted before finish so any open task list reloads; a false
                    // result leaves this screen open for another try.
                    LiveEventBus.get("community_task_change", Boolean::class.javaObjectType).post(true)
                    finish()
                }

            }
        }

    }

    override fun layoutRes(): Int = R.layout.activity_publish_community_task
}
