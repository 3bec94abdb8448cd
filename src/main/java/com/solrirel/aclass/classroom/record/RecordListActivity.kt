/*
 * Shows the recordings of one lesson. initData() asks CourseDetailViewModel for the record detail
 * of the lesson's id. The observer then passes mixModeData, or an empty list, to the adapter
 * together with the lesson. Without a LessionDetail extra nothing is requested, and the list stays
 * empty.
 */
package com.solrirel.aclass.classroom.record

import androidx.lifecycle.Observer
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.classroom.adapter.RecordListAdapter
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.aclass.viewmodel.CourseDetailViewModel
import kotlinx.android.synthetic.main.activity_record_list.*

/**
 * 课节回顾: the recordings of the lesson that CourseDetailActivity hands over as "LessionDetail".
 */
class RecordListActivity : BaseVmActivity<CourseDetailViewModel>() {
    private val mAdapter = RecordListAdapter()
    // Read once, on first use; it is null when the extra is missing.
    private val lesson: LessionDetailBean? by lazy { intent.getParcelableExtra<LessionDetailBean>("LessionDetail") }

    override fun layoutRes(): Int = R.layout.activity_record_list

    override fun viewModelClass(): Class<CourseDetailViewModel> = CourseDetailViewModel::class.java

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = lesson?.lessonName
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        lesson?.let { mViewModel.getRecordDetail(it.lessonId.toString()) }
    }

    override fun observe() {
        super.observe()
        // super.observe() keeps the base handling for login and updates.
        mViewModel.RecordingRes.observe(this, Observer {
            // Results are ignored when there is no lesson, because the adapter needs it.
            val bean = lesson ?: return@Observer
            mAdapter.setdata(it.mixModeData.orEmpty().toMutableList(), bean)
        })
    }
}
