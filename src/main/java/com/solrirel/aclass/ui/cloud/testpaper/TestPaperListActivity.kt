/*
 * Shows the teacher's test papers in a list with pull-to-refresh, an add button in the title bar
 * and a per-item popup to edit or delete. TestPaperListModel supplies the data:
 * queryAllTestPaper("teacher") runs on every resume, on each swipe and whenever submitting becomes
 * true. mList fills the adapter, and refreshStatus drives the refresh spinner.
 */
package com.solrirel.aclass.ui.cloud.testpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.testpaper.adapter.TestPaperAdapter
import com.solrirel.aclass.ui.cloud.testpaper.viewmodel.TestPaperListModel
import com.solrirel.aclass.ext.dpToPx
import kotlinx.android.synthetic.main.activity_test_paper_list.*

class TestPaperListActivity : BaseVmActivity<TestPaperListModel>(){
    override fun viewModelClass() = TestPaperListModel::class.java

    // Built lazily on first use in onCreate. Each listener reads data[position] when the click
    // happens, so it gets the bean at that row.
    private val mAdapter by lazy{
        TestPaperAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val bean = data[position]
                ActivityHelper.start(
                    TestPaperDetailActivity::class.java, mapOf("examId" to bean.examId)
                )
            }
            // Child-view clicks open the edit/delete popup anchored to the clicked view. Whole-row
            // clicks open the detail screen instead.
            setOnItemChildClickListener { adapter, view, position ->
                val bean = data[position]
                showPopupWindow(view, bean)
            }
            animationEnable = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        tv_title.text = getString(R.string.test_paper_title)
        iv_back.setOnClickListener {
            finish()
        }
        iv_other.visibility = View.VISIBLE
        iv_other.setImageResource(R.mipmap.home_title_bar_add)
        iv_other.setOnClickListener {
            ActivityHelper.start(
                AddTestPaperActivity::class.java
            )
        }
        swipeRefreshLayout.run {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // The spinner is turned off only by the refreshStatus observer, not here.
                mViewModel.queryAllTestPaper("teacher")
            }
        }
        recyclerView.run {
            adapter = mAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying on every resume reloads the list on first start and after returning from the
        // add, edit or detail screens.
        mViewModel.queryAllTestPaper("teacher")
    }

    fun showPopupWindow(anchorView: View,bean: TestPaperBean) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_test_paper_options, null)
        // The width is 80dp converted to pixels, and the height wraps the content. The last
        // argument makes the popup focusable.
        val popupWindow = PopupWindow(contentView, 80f.dpToPx().toInt(),ViewGroup.LayoutParams.WRAP_CONTENT,true)
        val editTv = contentView.findViewById<TextView>(R.id.ldo_edit_tv)
        val deleteTv = contentView.findViewById<TextView>(R.id.ldo_delete_tv)
        editTv.setOnClickListener {
            ActivityHelper.start(EditTestPaperActivity::class.java, mapOf("examId" to bean.examId))
            popupWindow.dismiss()
        }
        deleteTv.setOnClickListener {
            // Nothing reloads the list here. The refresh comes from the submitting observer once
            // it emits true.
            mViewModel.deleteTestPaper(OperateTestPaperReq(bean.examId))
            popupWindow.dismiss()
        }
        // Shown below the anchor, shifted 80 pixels right, with gravity 0.
        popupWindow.showAsDropDown(anchorView,80,0, 0)
    }

    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(this) {
            swipeRefreshLayout.isRefreshing = it
        }
        mViewModel.submitting.observe(this) {
            if(it) {
                mViewModel.queryAllTestPaper("teacher")
            }
        }
        mViewModel.mList.observe(this) {
            // Null emissions are skipped, so the current rows stay on screen.
            if(it != null) {
                mAdapter.setNewData(it.toMutableList())
            }
        }
    }

    override fun layoutRes() = R.layout.activity_test_paper_list
}
