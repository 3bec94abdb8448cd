/*
 * Shows the user's account bill records in a paged list with pull-to-refresh, backed by
 * PayViewModel. initData and the refresh listener set the view model's page to 1 and then call
 * getUserAccountBill, while load more calls it with page left as is. Results come back only
 * through LiveData: observe sends listData to the adapter, refreshStatus to the spinner and
 * loadMoreStatus to the load-more footer.
 */
package com.solrirel.aclass.ui.account

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.account.adapter.BillAdapter
import kotlinx.android.synthetic.main.activity_bill_list.*

class BillListActivity : BaseVmActivity<PayViewModel>() {

    // Created on first access in initView. Load more stays off while the loaded rows do not fill
    // the screen, so a short first page never triggers a second request.
    private val mAdapter: BillAdapter by lazy {
        BillAdapter().apply {
            loadMoreModule?.isEnableLoadMore = true
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule?.setOnLoadMoreListener(object :OnLoadMoreListener{
                override fun onLoadMore() {
                    // page is not reset here, so this fetch uses whatever page the view model
                    // holds at that moment.
                    mViewModel.getUserAccountBill()
                }

            })
            setOnItemClickListener(object :OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {

                }
            })
        }
    }

    override fun viewModelClass(): Class<PayViewModel> = PayViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_bill_list

    override fun initView() {
        BarColor(R.color.theme_color)
        tv_title.text = "账户明细"
        iv_back.setOnClickListener { finish() }
        bill_rv.layoutManager = LinearLayoutManager(this)

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Resetting page to 1 makes a pull-down fetch the first page again instead of the
                // next one.
                mViewModel.page = 1
                mViewModel.getUserAccountBill()
            }
        }
        bill_rv.adapter = mAdapter
    }

    override fun initData() {
        mViewModel.page = 1
        mViewModel.getUserAccountBill()
    }

    override fun observe() {
        super.observe()
        mViewModel.listData.observe(this, Observer {
            // Each emission replaces the adapter's whole list, so listData must hold every row
            // loaded so far, not just the newest page.
            mAdapter.setNewData(it.toMutableList())
        })

        mViewModel.refreshStatus.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = it
        })
        mViewModel.loadMoreStatus.observe(this, Observer {
            // Only COMPLETED, ERROR and END change the footer; any other status leaves it
            // unchanged.
            when (it) {
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreModule?.loadMoreComplete()
                LoadMoreStatus.ERROR -> mAdapter.loadMoreModule?.loadMoreFail()
                LoadMoreStatus.END -> mAdapter.loadMoreModule?.loadMoreEnd()
                else -> {}
            }
        })
    }
}
