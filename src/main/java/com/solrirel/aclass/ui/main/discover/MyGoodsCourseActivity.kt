/*
 * Shows the user's course list from GoodCourseViewModel, with pull-to-refresh, load-more paging
 * and a progress dialog shown while submitting is true. A refresh sets the view model's page to 1
 * before calling getMyVodList. Load-more calls the same method and leaves page as the view model
 * holds it. Each listData emission replaces the adapter's contents. loadMoreStatus is turned into
 * the adapter's complete, end or fail footer states. Tapping a row starts
 * GoodsCourseDetailActivity with that item's vodId.
 */
package com.solrirel.aclass.ui.main.discover

import androidx.lifecycle.Observer
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseViewModel
import kotlinx.android.synthetic.main.activity_my_good_course.*

class MyGoodsCourseActivity : BaseVmActivity<GoodCourseViewModel>() {

    companion object {}

    override fun viewModelClass() = GoodCourseViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.my_good_course)

        recyclerView.adapter = mAdapter
        // Scrolling to the end asks for more rows with the current page value, unlike a refresh,
        // which resets it.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getMyVodList() }

        //刷新
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Setting page to 1 first is the only thing that makes a refresh differ from a
                // load-more, which calls the same method.
                mViewModel.page = 1
                mViewModel.getMyVodList()
            }
        }

        mViewModel.getMyVodList()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })

        mViewModel.listData.observe(this, Observer {
            // toMutableList hands the adapter its own copy, so changes the adapter makes do not
            // alter listData's value.
            mAdapter.setNewData(it.toMutableList())
        })

        mViewModel.refreshStatus.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = it
        })

        mViewModel.loadMoreStatus.observe(this, Observer {
            when (it) {
                LoadMoreStatus.COMPLETED -> {
                    mAdapter.loadMoreModule?.loadMoreComplete()
                }
                LoadMoreStatus.END -> {
                    mAdapter.loadMoreModule?.loadMoreEnd()
                }
                LoadMoreStatus.ERROR -> {
                    mAdapter.loadMoreModule?.loadMoreFail()
                }
                else -> {}
            }
        })
    }

    override fun layoutRes() = R.layout.activity_my_good_course

    private val mAdapter by lazy {
        GoodCourseListAdapter().apply {
            // The row is found by its position in the view model's current listData, so that list
            // must match the adapter's order.
            setOnItemClickListener { adapter, view, position ->
                val item = mViewModel.listData.value?.get(position)
                // Rows without a vodId do nothing, and the id is passed to the detail screen under
                // the key "vodId".
                item?.vodId?.let { vodId->
                    ActivityHelper.start(GoodsCourseDetailActivity::class.java, mapOf("vodId" to vodId))
                }
            }
            animationEnable = true
        }
    }
}
