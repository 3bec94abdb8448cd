/*
 * Shows a work detail screen with a fixed title and a back button that closes it. It holds no data
 * and uses the plain base view model.
 */
package com.solrirel.aclass.ui.cloud.work

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.base.BaseVmActivity

/**
 * 作业详情界面
 */
class OperationDetailActivity : BaseVmActivity<BaseViewModel>() {

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_operation_detail

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "作业详情"
    }


}
