/*
 * Lists the member's coupons from CouponViewModel in a paged list with pull-to-refresh, showing
 * only entries whose status is "0". initData and the refresh listener set page to 1 before calling
 * getMemberCouponList, and load more calls it with page unchanged. observe sends listData,
 * refreshStatus and loadMoreStatus back to the adapter, the spinner and the load-more footer. If
 * the screen was started with the boolean extra isSelect set to true, tapping a coupon returns its
 * memcCode and cpnsName with RESULT_OK and closes the screen; otherwise a tap does nothing.
 */
package com.solrirel.aclass.ui.account

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.ui.account.adapter.CouponAdapter
import com.solrirel.aclass.ui.cloud.file.data.CouponBean
import kotlinx.android.synthetic.main.activity_coupon_list.*

class CouponListActivity : BaseVmActivity<CouponViewModel>() {
    // Stays false until initView reads the isSelect extra. A missing extra also gives false, so
    // only an explicit true turns on result mode.
    var mIsSelect: Boolean? = false
    private val mAdapter: CouponAdapter by lazy {
        CouponAdapter().apply {
            loadMoreModule?.isEnableLoadMore = true
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule?.setOnLoadMoreListener(object :OnLoadMoreListener{
                override fun onLoadMore() {
                    mViewModel.getMemberCouponList()
                }
            })
            setOnItemClickListener(object :OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // When opened for selection, hand the chosen coupon back to the caller
                    if (mIsSelect == true){
                        val intent = Intent()
                        // If the item is not a CouponBean, the safe cast gives null and both
                        // extras are put as null.
                        val bean = adapter.getItem(position) as? CouponBean
                        intent.putExtra("memcCode",bean?.memcCode)
                        intent.putExtra("name",bean?.cpnsName)
                        // Only a caller that started this screen for a result receives memcCode
                        // and name.
                        setResult(RESULT_OK,intent)
                        finish()
                    }
                }

            })
        }
    }

    override fun viewModelClass(): Class<CouponViewModel> = CouponViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_coupon_list

    override fun initView() {
        BarColor(R.color.theme_color)
        tv_title.text = "优惠券"
        iv_back.setOnClickListener { finish() }
        mIsSelect = intent?.getBooleanExtra("isSelect",false)
        coupon_rv.layoutManager = LinearLayoutManager(this)

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Resetting page to 1 makes a pull-down reload from the first page.
                mViewModel.page = 1
                mViewModel.getMemberCouponList()
            }
        }
        coupon_rv.adapter = mAdapter
        // Opens CouponOverListActivity without passing isSelect.
        tv_over_coupon.setOnClickListener { ActivityHelper.start(CouponOverListActivity::class.java) }
    }

    override fun initData() {
        mViewModel.page = 1
        mViewModel.getMemberCouponList()
    }

    override fun observe() {
        super.observe()
        mViewModel.listData.observe(this, Observer {
            // Filtering runs on every emission. For example, statuses "0", "1", "0" show two rows.
            // Because the adapter list is replaced as a whole, a page whose items all fail the
            // filter adds no rows even though it was loaded.
            val list = ArrayList<CouponBean>()
            it.forEach { couponBean->
                if (couponBean.status == "0")list.add(couponBean)
            }
            mAdapter.setNewData(list)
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
