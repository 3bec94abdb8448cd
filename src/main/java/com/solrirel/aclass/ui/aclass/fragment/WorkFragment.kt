/*
 * Shows a class's homework in a pull-to-refresh list that loads more pages, and sends taps to a
 * teacher or student detail screen. The first lazy load, the swipe refresh and the load-more
 * listener all ask WorkViewModel for the current class's homework. The view model's LiveData then
 * drives the adapter, the spinner, the load-more footer and the reload view. The role and class id
 * are read from the host on each use, so the fragment must sit in ClassMainActivity or the casts
 * throw. A shared event-bus flag lets other screens ask for a refresh.
 */
package com.solrirel.aclass.ui.aclass.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.aclass.AddWorkActivity
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.aclass.StudentWorkDetailActivity
import com.solrirel.aclass.ui.aclass.TeacherWorkDetailActivity
import com.solrirel.aclass.ui.aclass.adapter.WorkItemAdapter
import com.solrirel.aclass.ui.aclass.viewmodel.WorkViewModel
import kotlinx.android.synthetic.main.fragment_work.*

class WorkFragment : BaseVmFragment<WorkViewModel>() {

    companion object {
        fun newInstance(): WorkFragment {
            return WorkFragment()
        }
    }

    // Built on first access in initView, when the activity is attached. The role code passed in
    // stays fixed for this adapter's lifetime. Load more does not fire while the list is shorter
    // than one screen.
    private val mAdapter: WorkItemAdapter by lazy {
        WorkItemAdapter((activity as ClassMainActivity).roleCode).apply {
            loadMoreModule?.run {
                isEnableLoadMore = true
            }
            loadMoreModule?.run {
                isEnableLoadMoreIfNotFullPage = false
            }
            loadMoreModule?.run {
                setOnLoadMoreListener {
                    mViewModel.loadMoreProjectList((activity as ClassMainActivity).classId)
                }
            }

            setOnItemClickListener { _, _, position ->
                data[position].run {
                    // Teachers open the teacher detail whatever the status, and any other role is
                    // routed by the homework status.
                    if ("teacher" == (activity as ClassMainActivity).roleCode) {
                        ActivityHelper.start(
                            TeacherWorkDetailActivity::class.java,
                            mapOf("homeworkId" to this.homeworkId, "classId" to this.classId)
                        )
                    } else {
                        // Status 0 only shows a "not started yet" toast, and 1 or 2 open the
                        // student detail with that status. Any other code does nothing.
                        when (this.homeworkStatusCode) {
                            0 -> ToastUtils.showShort("作业还未开始")
                            1, 2 -> ActivityHelper.start(
                                StudentWorkDetailActivity::class.java,
                                mapOf("homeworkId" to this.homeworkId,"workStatus" to this.homeworkStatusCode)
                            )
                        }
                    }
                }
            }
            animationEnable = true
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_work
    }

    override fun viewModelClass(): Class<WorkViewModel> {
        return WorkViewModel::class.java
    }

    override fun lazyLoadData() {
        mViewModel.refreshProjectList((activity as ClassMainActivity).classId)
    }

    override fun initView() {
        super.initView()
        swipeRefreshLayout.run {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                mViewModel.refreshProjectList((activity as ClassMainActivity).classId)
            }
        }
        recyclerView.run {
            adapter = mAdapter
        }

        // Only teachers may add homework
        if ("teacher" == (activity as ClassMainActivity).roleCode) {
            btn_add_work.setOnClickListener {
                ActivityHelper.start(
                    AddWorkActivity::class.java,
                    mapOf("classId" to (activity as ClassMainActivity).classId),
                    code = ClassMainActivity.CODE_REQUEST_WORK
                )
            }
            btn_add_work.visibility = View.VISIBLE
        } else {
            btn_add_work.visibility = View.GONE
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            homeWorkList.observe(viewLifecycleOwner, Observer {
                // Each emission replaces the adapter data with the emitted list, and an empty list
                // shows the no-data text instead.
                mAdapter.setNewData(it)
                if (it.isEmpty()) {
                    tv_no_data.visibility = View.VISIBLE
                } else {
                    tv_no_data.visibility = View.GONE
                }
            })
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = it
            })
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                // Maps each load-more outcome onto the adapter footer: COMPLETED allows another
                // page, ERROR marks the load as failed and END stops further loading. Other states
                // are ignored.
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                    else -> {}
                }
            })
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
        // Other code posts true here after homework changes. A true value triggers one refresh and
        // then posts false back, which clears the flag, so a later true is needed to refresh
        // again. False values do nothing.
        LiveEventBus.get("classmain_homework_changed", Boolean::class.javaObjectType)
            .observe(viewLifecycleOwner, Observer<Boolean> {
                if (it) {
                    mViewModel.refreshProjectList((activity as ClassMainActivity).classId)
                    LiveEventBus.get("classmain_homework_changed", Boolean::class.javaObjectType).post(false)
                }
            })
    }

}
