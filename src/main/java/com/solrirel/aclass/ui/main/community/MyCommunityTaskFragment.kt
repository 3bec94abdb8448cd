/*
 * Lists one kind of community task, chosen by the "type" argument. A type of 1 loads published
 * tasks through getCommunityTaskList(true); any other value, or none, loads received tasks through
 * getUserReceiveTaskList. The same choice runs on first display, on pull-to-refresh and when a
 * true "community_task_change" event arrives, and the last two reset the view model's page to 1
 * first. List data, the refresh spinner state and the load-more status flow back from
 * CommunityViewModel LiveData into CommunityTaskAdapter and the SwipeRefreshLayout. Tapping an
 * item opens CommunityTaskDetailActivity with its taskId.
 */
package com.solrirel.aclass.ui.main.community

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel
import androidx.lifecycle.Observer

/**
 *
 * @Description:    任务列表
 */
class MyCommunityTaskFragment : BaseVmFragment<CommunityViewModel>() {

    companion object {
        /**
         * The type is stored in the arguments under the "type" key, which initView reads back, so
         * it survives the framework recreating the fragment.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = MyCommunityTaskFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until initView runs; every branch below treats null the same as 0.
     */
    var mType: Int? = null

    /**
     * Created on first access in initView; a click whose item lookup returns null does nothing.
     */
    private val mAdapter: CommunityTaskAdapter by lazy {
        CommunityTaskAdapter().also {
            it.setOnItemClickListener { adapter, view, position ->
                val task = it.getItem(position)
                task?.let {
                    ActivityHelper.start(CommunityTaskDetailActivity::class.java, mapOf("taskId" to task.taskId))
                }
            }
            it.animationEnable = true
        }
    }

    override fun viewModelClass(): Class<CommunityViewModel> = CommunityViewModel::class.java

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // getInt returns 0 when the key is absent, so mType is null only if the fragment has no
        // arguments at all.
        mType = arguments?.getInt("type", 0)

        // 下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // The page is reset to 1 so that a refresh reloads from the first page rather than
                // continuing from the last page loaded.
                mViewModel.page = 1
                if (mType == null || mType != 1) {
                    mViewModel.getUserReceiveTaskList()
                } else {
                    mViewModel.getCommunityTaskList(true)
                }
            }
        }

        // 获取任务列表
        if (mType == null || mType != 1) {
            mViewModel.getUserReceiveTaskList()
        } else {
            mViewModel.getCommunityTaskList(true)
        }
    }

    override fun observe() {
        super.observe()

        mViewModel.apply {
            listData.observe(viewLifecycleOwner) {
                mAdapter.setNewData(it)
            }
            refreshStatus.observe(viewLifecycleOwner) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
            loadMoreStatus.observe(viewLifecycleOwner) {
                // Any status other than these three is ignored, which leaves the adapter's
                // load-more footer unchanged.
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                    else -> {}
                }
            }
        }

        // PublishCommunityTaskActivity posts true here after a successful publish; a false value
        // is ignored.
        LiveEventBus.get("community_task_change", Boolean::class.javaObjectType)
            .observe(viewLifecycleOwner, Observer<Boolean> {
                if (it) {
                    mViewModel.page = 1
                    if (mType == null || mType != 1) {
                        mViewModel.getUserReceiveTaskList()
                    } else {
                        mViewModel.getCommunityTaskList(true)
                    }

                    // This is sent only after a true event has triggered a reload.
                    LiveEventBus.get("classmain_homework_changed", Boolean::class.javaObjectType).post(false)
                }
            })
    }

    override fun layoutRes(): Int = R.layout.fragment_my_community_task
}
