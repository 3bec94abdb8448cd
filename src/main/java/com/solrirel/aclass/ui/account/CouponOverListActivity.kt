/*
 * Shows the member's coupons in a swipe-to-refresh list that loads page by page, backed by
 * CouponViewModel. A first load or a refresh sets the model's page to 1 and requests it, and
 * scrolling to the end requests the next page. On every update, the model's collected list is
 * filtered again to statuses "1" and "2", and the result replaces the adapter's data. The model's
 * refresh and load-more statuses drive the spinner and the list footer. When started with isSelect
 * true, tapping a coupon returns it to the caller.
 */
package com.solrirel.aclass.ui.account

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.account.adapter.CouponAdapter
import com.solrirel.aclass.ui.cloud.file.data.CouponBean

/**
 * Lists the member's coupons whose status is "1" or "2".
 */
class CouponOverListActivity: BaseVmActivity<CouponViewModel>() {

    /**
     * Set from the "isSelect" extra in initView; the == true check makes null behave like false.
     */
    var mIsSelect: Boolean? = false

    override fun viewModelClass() = CouponViewModel::class.java

    override fun layoutRes() = R.layout.activity_coupon_over_list

    private val mAdapter: CouponAdapter by lazy {
        CouponAdapter().apply {
            loadMoreModule?.isEnableLoadMore = true
            // With this off, a first page too short to fill the list does not start loading the
            // next page on its own.
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule?.setOnLoadMoreListener {
                // Requests the model's current page, which the model moved forward after the last
                // successful load.
                mViewModel.getMemberCouponList()
            }
            setOnItemClickListener { adapter, view, position ->
                if (mIsSelect == true) {
                    val intent = Intent()
                    // The safe cast means a non-CouponBean item puts null extras in the result
                    // instead of crashing, and the result is still RESULT_OK.
                    val bean = adapter.getItem(position) as? CouponBean
                    intent.putExtra("memcCode", bean?.memcCode)
                    intent.putExtra("name", bean?.cpnsName)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = "优惠券"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        mIsSelect = intent?.getBooleanExtra("isSelect", false)
        findViewById<RecyclerView>(R.id.coupon_rv).layoutManager = LinearLayoutManager(this)
        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Resetting the page first makes the model replace the list and show the spinner.
                // It also makes any load-more still in flight throw away its reply.
                mViewModel.page = 1
                mViewModel.getMemberCouponList()
            }
        }
        findViewById<RecyclerView>(R.id.coupon_rv).adapter = mAdapter
    }

    override fun initData() {
        mViewModel.page = 1
        mViewModel.getMemberCouponList()
    }

    override fun observe() {
        super.observe()
        mViewModel.listData.observe(this) {
            // The model keeps every record it has fetched, so the shown list is rebuilt from the
            // whole set each time. A page with no matching status still moves paging forward but
            // adds no rows.
            val bl = arrayListOf<CouponBean>()
            it.forEach { bean ->
                if (bean.status == "1" || bean.status == "2") {
                    bl.add(bean)
                }
            }
            mAdapter.setNewData(bl)
        }
        // The model posts true when a page-1 request starts and false when that request ends or
        // fails.
        mViewModel.refreshStatus.observe(this) {
            findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        }
        mViewModel.loadMoreStatus.observe(this) {
            // LOADING, posted when a later page starts, falls to the empty branch.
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
