/*
 * Shows a paged, pull-to-refresh list of recharge orders filtered by a type passed in the fragment
 * arguments. The type is read in observe() before the first getOrderList call. Every later
 * request, from refresh or load-more, reuses mType with the view model's page and pagesize. The
 * view model's listData, refreshStatus and loadMoreStatus drive the adapter contents, the refresh
 * spinner and the load-more footer. Tapping an order that is awaiting payment opens PayActivity.
 */
package com.solrirel.aclass.ui.account.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.account.PayActivity
import com.solrirel.aclass.ui.account.adapter.RechargeAdapter
import com.solrirel.aclass.ui.account.viewmodel.RechargeListViewModel
import com.solrirel.aclass.ui.cloud.file.data.RechargeListReq
import com.solrirel.aclass.ui.cloud.file.data.addorderInfo

/**
 * 描述:充值记录
 */
class RechargeListFragment: BaseVmFragment<RechargeListViewModel>() {

    /**
     * Order filter. It stays 0, which is TYPE_ALL, until observe() reads the argument.
     */
    var mType = 0

    companion object{
        const val TYPE_ALL = 0
        const val TYPE_ACTIVE = 1
        const val TYPE_FINISH = 2
        const val TYPE_DEAD = 3
        /**
         * Stores type under the key "type", which observe() reads back. Callers pass one of the
         * TYPE_ constants.
         */
        fun newInstance(type:Int) : Fragment{
            return RechargeListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type",type)
                }
            }
        }
    }
    /**
     * Built on first access, which happens when initView attaches it to the RecyclerView.
     */
    private val mAdapter by lazy {
        RechargeAdapter().apply {
            loadMoreModule?.isEnableLoadMore = true
            // With this off, a first page too short to fill the list does not trigger an immediate
            // load-more.
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule?.setOnLoadMoreListener {
                // Requests whatever page number the view model currently holds. Nothing in this
                // fragment advances it.
                mViewModel.getOrderList(mType,RechargeListReq(mViewModel.page,mViewModel.pagesize))
            }
            setOnItemClickListener { adapter, view, position ->
                val rechargeListInfo = data[position]
                // Only orders still awaiting payment open the payment screen. Finished and
                // cancelled rows ignore taps.
                if ("active" == rechargeListInfo.status) {
                    // Repackages the order as an addorderInfo, with the id converted to a string.
                    // It is passed to PayActivity under the key "good".
                    val orderBean = addorderInfo(
                        rechargeListInfo.orderId.toString(),
                        rechargeListInfo.totalAmount,
                        rechargeListInfo.finalAmount
                    )
                    ActivityHelper.start(
                        PayActivity::class.java,
                        mapOf("good" to orderBean)
                    )
                }
            }
        }
    }

    override fun viewModelClass(): Class<RechargeListViewModel> {
        return RechargeListViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_recharge_list
    }

    override fun initView() {
        super.initView()
        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Resets to page 1 so the refresh request fetches the first page.
                mViewModel.page = 1
                mViewModel.getOrderList(mType,RechargeListReq(mViewModel.page,mViewModel.pagesize))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
        }
    }

    override fun observe() {
        super.observe()
        // Must run before getOrderList below, so the first request uses the argument type instead
        // of the default 0.
        arguments?.let {
            mType = it.getInt("type")
        }
        mViewModel.apply {
            getOrderList(mType,RechargeListReq(page,pagesize))
            listData.observe(viewLifecycleOwner){
                // Each emission replaces the whole adapter list.
                mAdapter.setNewData(it)
            }
            refreshStatus.observe(viewLifecycleOwner){
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
            loadMoreStatus.observe(viewLifecycleOwner){
                // Maps view-model load-more outcomes onto the footer. COMPLETED allows further
                // paging, ERROR shows the failure state, and END marks that no more data exists.
                // Other states are ignored.
                when (it) {
                    LoadMoreStatus.COMPLETED -> {
                        mAdapter.loadMoreModule?.loadMoreComplete()
                    }
                    LoadMoreStatus.ERROR -> {
                        mAdapter.loadMoreModule?.loadMoreFail()
                    }
                    LoadMoreStatus.END -> {
                        mAdapter.loadMoreModule?.loadMoreEnd()
                    }
                    else -> {}
                }
            }
        }
    }
}
