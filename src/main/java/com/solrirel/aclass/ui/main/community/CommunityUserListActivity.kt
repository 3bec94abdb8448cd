/*
 * Shows the users linked to one task, identified by the taskId extra, in a pull-to-refresh list.
 * initView reads the id and issues the first request. observe binds the view model's user list,
 * refresh flag and load-more status back onto the adapter and the swipe layout. Both the first
 * load and every refresh call getUserReceivedTask, and a refresh sets page to 1 before it calls.
 */
package com.solrirel.aclass.ui.main.community

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel

class CommunityUserListActivity : BaseVmActivity<CommunityViewModel>() {

    /**
     * Null only when the intent carries no extras at all; while it is null, no request is ever
     * made.
     */
    private var mTaskId: Int? = null

    private val mAdapter by lazy {
        CommunityUserListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
            }
            this.animationEnable = true
        }
    }

    override fun viewModelClass(): Class<CommunityViewModel> = CommunityViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_community_user

    override fun initView() {
        super.initView()
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.community_user_list)
        val bundle = intent.extras
        // Bundle.getInt yields 0 for a missing key, so an extras bundle without taskId gives 0
        // here, not null.
        mTaskId = bundle?.getInt("taskId")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            //设置下拉刷新监听
            setOnRefreshListener {
                mViewModel.page = 1
                mTaskId?.let { mViewModel.getUserReceivedTask(it) }
            }
        }
        // First load; unlike the refresh listener, it leaves page as it is.
        mTaskId?.let { mViewModel.getUserReceivedTask(it) }
    }

    override fun observe() {
        super.observe()
        mViewModel.listDataUser.observe(this, Observer {
            // Null emissions are skipped; otherwise the adapter's whole list is replaced.
            it?.let { mAdapter.setNewData(it) }
        })
        mViewModel.refreshStatus.observe(this, Observer<Boolean> {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        })
        mViewModel.loadMoreStatus.observe(this, Observer<LoadMoreStatus> {
            // A null status returns early, and any status other than these three falls into the
            // empty branch.
            when (it ?: return@Observer) {
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                else -> {}
            }
        })
    }

}
