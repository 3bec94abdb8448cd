/*
 * Work library screen that shows a fixed list of three sample OperationBean rows in a vertical
 * RecyclerView, with dividers, through OperationListAdapter. The title bar's extra icon becomes an
 * add button that opens AddWorkActivity. Tapping any row opens OperationDetailActivity without
 * passing which row was tapped.
 */
package com.solrirel.aclass.ui.cloud.work

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.aclass.AddWorkActivity
import com.solrirel.aclass.widget.RecycleViewDivider

/**
 * 作业库
 */
class OperationListActivity : BaseVmActivity<OperationListViewModel>() {
    override fun viewModelClass(): Class<OperationListViewModel> = OperationListViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_operation_list
    /**
     * Lazy, so the adapter and its listeners are made once, on first use in initView, before the
     * adapter is filled and attached to the list.
     */
    private val mAdapter by lazy {
        OperationListAdapter().apply {
            setOnItemClickListener { _, _, _ ->
                //进入作业详情
                ActivityHelper.start(OperationDetailActivity::class.java)
            }
            setOnItemChildClickListener { _, _, _ ->

            }
            animationEnable = true
        }
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "作业库"
        // Shown with the add icon; its click handler is set just below.
        with(findViewById<AppCompatImageView>(R.id.iv_other)) {
            setImageResource(R.mipmap.title_bar_add)
            visibility= View.VISIBLE
        }
        findViewById<AppCompatImageView>(R.id.iv_other).setOnClickListener {
            ActivityHelper.start(AddWorkActivity::class.java)
        }
        // Only the third row has isfolder true, so the adapter shows it with the folder icon and
        // the next arrow.
        mAdapter.setNewData(mutableListOf(OperationBean("20200930家庭作业", "2020-08-08 19:00",false),
            OperationBean("20200928家庭作业", "2020-08-08 19:00",false), OperationBean("手工制作一个花瓶", "2020-08-08 19:00",true)))
        findViewById<RecyclerView>(R.id.folder_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.folder_rv).addItemDecoration(RecycleViewDivider(this, 0, 0, 1, resources.getColor(
            R.color.color_384d4d4d
        )))
        findViewById<RecyclerView>(R.id.folder_rv).adapter = mAdapter
    }


}
