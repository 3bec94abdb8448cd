/*
 * Shows a paged list of courses for one course type, taken from the bean passed in the fragment
 * arguments. initView reads the bean and attaches the adapter. It then wires pull-to-refresh and
 * load-more to the view model's getVodListByType and triggers the first load. observe feeds
 * listData into the adapter and maps refreshStatus and loadMoreStatus onto the refresh spinner and
 * the adapter's load-more footer. Tapping a row opens the detail activity with that row's vodId.
 */
package com.solrirel.aclass.ui.main.discover

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.main.discover.data.GoodCourseTypeBean
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseViewModel

class GoodCourseFragment : BaseVmFragment<GoodCourseViewModel>() {

    companion object {
        /**
         * The bean is stored under the key "bean", and initView reads it back with the same key,
         * so both keys must stay identical.
         */
        fun newInstance(bean: GoodCourseTypeBean): Fragment = GoodCourseFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bean", bean)
            }
        }
    }

    /**
     * Stays null until initView reads the arguments; while it is null, every load call below is
     * skipped.
     */
    var mBean: GoodCourseTypeBean? = null

    override fun initView() {
        super.initView()
        // This must be read before the listeners and the initial load run, because all of them
        // read mBean.
        mBean = arguments?.getParcelable("bean")
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        // Load-more calls the same fetch as refresh but leaves mViewModel.page untouched, unlike
        // the refresh listener.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mBean?.let { mViewModel.getVodListByType(it.typeId) } }

        val swipeRefreshLayout =
            requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            // Resets the page to 1 before fetching, so a pull-to-refresh reloads from the first
            // page.
            mViewModel.page = 1
            mBean?.let { mViewModel.getVodListByType(it.typeId) }
        }
        // This is the initial load; without it the list stays empty until the user pulls to
        // refresh or scrolls.
        mBean?.let { mViewModel.getVodListByType(it.typeId) }
    }

    private val mAdapter by lazy {
        GoodCourseListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val bean = mViewModel.listData.value?.get(position)
                bean?.vodId?.let {
                    ActivityHelper.start(
                        GoodsCourseDetailActivity::class.java,
                        mapOf("vodId" to it)
                    )
                }
            }
            animationEnable = true
        }
    }


    override fun observe() {
        super.observe()
        mViewModel.apply {
            // Each emission replaces the adapter's whole data set with a mutable copy of the list.
            listData.observe(viewLifecycleOwner, Observer { mAdapter.setNewData(it.toMutableList()) })
            refreshStatus.observe(viewLifecycleOwner, Observer {
                val swipeRefreshLayout =
                    requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
                        R.id.swipeRefreshLayout
                    )
                // The observed Boolean directly shows or hides the refresh spinner.
                swipeRefreshLayout.isRefreshing = it
            })
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                // Each status maps to a footer state (complete, no more pages, or failed), and any
                // other status leaves the footer unchanged.
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                    LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                    else -> {
                    }
                }
            })
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_good_course_list
    }

    override fun viewModelClass(): Class<GoodCourseViewModel> {
        return GoodCourseViewModel::class.java
    }


}
