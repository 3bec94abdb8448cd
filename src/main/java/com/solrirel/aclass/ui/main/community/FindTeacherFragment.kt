/*
 * Lists community tasks with pull-to-refresh and load-more, and links to task detail, my tasks,
 * publishing and profile editing. Every data request goes through getCommunityTaskList(false).
 * Refresh and the task-change event first set page to 1, while the first load and load-more leave
 * page as it is. Observers registered on viewLifecycleOwner push the list, refresh flag and
 * load-more status into the adapter and swipe layout. A LiveEventBus subscription reloads the list
 * when another screen reports a task change.
 */
package com.solrirel.aclass.ui.main.community

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.community.data.CommunityTaskBean
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel

class FindTeacherFragment : BaseVmFragment<CommunityViewModel>() {

    companion object {
        fun newInstance() = FindTeacherFragment()
    }

    /**
     * Built lazily, on first access in initView.
     */
    private val mAdapter by lazy {
        CommunityTaskAdapter().apply {
            // The tapped item is looked up by position; a null item opens nothing, otherwise the
            // detail screen starts with that item's taskId as its extra.
            setOnItemClickListener { adapter, view, position ->
                val item = getItem(position)
                item?.let {
                    ActivityHelper.start(CommunityTaskDetailActivity::class.java, mapOf("taskId" to it.taskId))
                }
            }
            this.animationEnable = true
        }
    }

    override fun viewModelClass(): Class<CommunityViewModel> = CommunityViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_find_teacher

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Load-more reuses the same request but does not touch page.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getCommunityTaskList(false) }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            //设置下拉刷新监听
            setOnRefreshListener {
                mViewModel.page = 1
                mViewModel.getCommunityTaskList(false)
            }
        }
        mViewModel.getCommunityTaskList(false)
        requireView().findViewById<LinearLayout>(R.id.view_my_task).setOnClickListener {
            ActivityHelper.start(MyCommunityTaskActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.view_publish_task).setOnClickListener {
            ActivityHelper.start(PublishCommunityTaskActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.view_my_info).setOnClickListener {
            ActivityHelper.start(CommunityEditInfoActivity::class.java)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.listData.observe(viewLifecycleOwner, Observer<List<CommunityTaskBean>> {
            // toMutableList gives the adapter its own copy, so the adapter's edits do not reach
            // the list held by the LiveData.
            mAdapter.setNewData(it.toMutableList())
        })
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer<Boolean> {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        })
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer<LoadMoreStatus> {
            // A null status returns early, and any status other than these three is ignored.
            when (it ?: return@Observer) {
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                else -> {}
            }
        })
        LiveEventBus.get("community_task_change", Boolean::class.java).observe(viewLifecycleOwner, Observer<Boolean> {
            // A false post is ignored. On true, the list reloads from page 1 and false is then
            // posted under classmain_homework_changed.
            if (it) {
                mViewModel.page = 1
                mViewModel.getCommunityTaskList(false)
                LiveEventBus.get("classmain_homework_changed", Boolean::class.java).post(false)
            }
        })
    }
}
