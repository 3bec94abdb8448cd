/*
 * Shows one test paper's name and question list, loaded by an exam id taken from the launching
 * intent's extras. The paper is queried again on every resume, on pull-to-refresh, and whenever a
 * true value arrives on the "test_paper_detail_changed" bus channel; the view model's mData then
 * fills the name view and the adapter. A popup menu on the toolbar either opens the edit screen or
 * asks the view model to delete the paper. When submitting turns true, the list screen is notified
 * over the bus and this screen closes.
 */
package com.solrirel.aclass.ui.cloud.testpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.testpaper.adapter.TestQuestionAdapter
import com.solrirel.aclass.ui.cloud.testpaper.viewmodel.TestPaperDetailModel
import com.solrirel.aclass.util.dpToPx

class TestPaperDetailActivity : BaseVmActivity<TestPaperDetailModel>() {


    /**
     * Set from extras in onCreate; stays 0 when the extra is missing, and that 0 is still sent in
     * every query.
     */
    var mExamId: Int = 0

    /**
     * Item clicks get an empty listener, so tapping a question does nothing.
     */
    private val mAdapter: TestQuestionAdapter by lazy { TestQuestionAdapter().apply {
        setOnItemClickListener { adapter, view, position -> }
        animationEnable = true
    } }


    override fun viewModelClass(): Class<TestPaperDetailModel> = TestPaperDetailModel::class.java

    override fun layoutRes(): Int = R.layout.activity_test_paper_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.test_paper_detail)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.iv_other).apply { visibility = View.VISIBLE }.setImageResource(R.mipmap.ic_more_white)
        // The lambda reads mExamId at click time, so it sees the id loaded below even though the
        // listener is attached first.
        findViewById<AppCompatImageView>(R.id.iv_other).setOnClickListener {
            showPopupWindow(it, mExamId)
        }

        // Must run before onResume, which sends the first query with this id.
        intent?.extras?.apply {
            mExamId = getInt("examId", 0)
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                mViewModel.queryTestPaper(OperateTestPaperReq(mExamId))
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
        }
    }

    private fun showPopupWindow(view: View, id: Int) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_test_paper_options, null)
        // The popup is 80dp wide with wrap-content height, and it is focusable because the last
        // argument is true.
        val popWindow = PopupWindow(contentView, dpToPx(80F).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val edit = contentView.findViewById<TextView>(R.id.ldo_edit_tv)
        val delete = contentView.findViewById<TextView>(R.id.ldo_delete_tv)
        edit.setOnClickListener {
            ActivityHelper.start(EditTestPaperActivity::class.java, mapOf("examId" to id))
            popWindow.dismiss()
        }
        delete.setOnClickListener {
            mViewModel.deleteTestPaper(OperateTestPaperReq(id))
            popWindow.dismiss()
        }
        // The popup drops down below the anchor, shifted 80 pixels right; this offset is in raw
        // pixels, not dp.
        popWindow.showAsDropDown(view, 80, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Querying on each resume also reloads the paper after returning from
        // EditTestPaperActivity.
        mViewModel.queryTestPaper(OperateTestPaperReq(mExamId))
    }

    override fun observe() {
        super.observe()
        with(mViewModel) {
            refreshStatus.observe(this@TestPaperDetailActivity, Observer {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            })
            submitting.observe(this@TestPaperDetailActivity, Observer {
                // False values are ignored, so only a true value notifies the list and closes the
                // screen.
                if (it) {
                    LiveEventBus.get("test_paper_list_changed", Boolean::class.javaObjectType).post(true)
                    finish()
                }
            })
            mData.observe(this@TestPaperDetailActivity, Observer {
                // A null result leaves the current name and questions on screen.
                if (it == null) return@Observer
                findViewById<TextView>(R.id.tv_name).text = it.examName
                mAdapter.setNewData(it.toolsQuestion)
            })
            LiveEventBus.get("test_paper_detail_changed", Boolean::class.javaObjectType)
                .observe(this@TestPaperDetailActivity, Observer {
                    // Skips false, including the reset value this observer posts itself below.
                    if (!it) return@Observer
                    mViewModel.queryTestPaper(OperateTestPaperReq(mExamId))
                    // Resets the channel to false after handling, so the stored value no longer
                    // reads as a pending change.
                    LiveEventBus.get("test_paper_detail_changed", Boolean::class.javaObjectType).post(false)
                })
        }
    }
}
