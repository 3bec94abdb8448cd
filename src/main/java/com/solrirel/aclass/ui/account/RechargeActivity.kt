/*
 * Shows the goods that can be bought in a list, tracks which one is selected, and turns the pay
 * button into an order request. initView wires up the views and asks the view model for the goods
 * and the account info. observe then reacts to the view model's LiveData: it fills the adapter and
 * preselects the first good, toggles the refresh spinner, opens the payment screen for each new
 * order result, and shows the account balance.
 */
package com.solrirel.aclass.ui.account

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.account.adapter.GoodAdapter
import com.solrirel.aclass.ui.cloud.file.data.GoodBean
import com.solrirel.aclass.util.formatNumberForMoney

class RechargeActivity : BaseVmActivity<RechargeViewModel>() {
    override fun viewModelClass(): Class<RechargeViewModel> {
        return RechargeViewModel::class.java
    }


    override fun initView() {

        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = "商品列表"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()

        }

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            // goodbean is set only by tapping a row or by a non-empty goods list arriving. Until
            // one of those happens, the button just shows a toast.
            if (::goodbean.isInitialized) {

                mViewModel.addorder(goodbean.productId)
            } else {
                ToastUtils.showShort("还没选择商品哦")

            }

        }

        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.setColorSchemeResources(R.color.textColorPrimary)
        swipe.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // Pull-to-refresh reloads only the goods; the balance is fetched once, from initView.
        swipe.setOnRefreshListener { getGoodList() }

        val mRecord = findViewById<RecyclerView>(R.id.rechrge_good_rv)
        mRecord.layoutManager = LinearLayoutManager(this)
        mRecord.adapter = mAdapter
        getGoodList()
        getAccountInfo()
    }

    private fun getGoodList() {
        mViewModel.getData()

    }


    lateinit var goodbean: GoodBean

    private fun getAccountInfo() {
        mViewModel.getAccountInfo()
    }

    private val mAdapter: GoodAdapter by lazy {
        GoodAdapter(R.layout.item_good).apply {
            // Tapping a row makes that good the one the pay button orders, and hands its productId
            // to the adapter to mark the row.
            setOnItemClickListener { adapter, view, pos ->
                goodbean = data[pos]
                setClickPosition(goodbean.productId)
            }

        }
    }

    override fun observe() {
        super.observe()
        mViewModel.GroupList.observe(this@RechargeActivity, Observer {
            mAdapter.setNewData(it)
            // Each load preselects the first good, so paying works without a tap. An empty list
            // keeps any earlier selection.
            if (it.size > 0) {
                goodbean = mAdapter.data[0]
                mAdapter.setClickPosition(goodbean.productId)

            }
        })

        mViewModel.refreshStatus.observe(this@RechargeActivity, Observer {
            val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipe.isRefreshing = it

        })
        // The current value is read before subscribing because LiveData replays it to a new
        // observer straight away. The identity check skips only that replay, so a different result
        // delivered first still opens the payment screen.
        val heldOrder = mViewModel.addorderResult.value
        var skipHeldOrder = heldOrder != null
        mViewModel.addorderResult.observe(this@RechargeActivity, Observer {
            // A result already held before this screen subscribed belongs to an earlier instance.
            if (skipHeldOrder) {
                skipHeldOrder = false
                if (it === heldOrder) return@Observer
            }
            // Every new order result opens PayActivity, passing the result under the key "good".
            ActivityHelper.start(
                PayActivity::class.java,
                mapOf(
                    "good" to it
                )
            )
        })
        mViewModel.accountInfo.observe(this@RechargeActivity, Observer {
            val accountInfo = mViewModel?.accountInfo?.value
            if (accountInfo != null) {

                // A missing or empty gift list and a missing account both count as 0.0. For
                // example, gifts of 5.0 and 3.0 with an account amount of 10.0 give 18.0.
                var gift = 0.0

                if (accountInfo.list != null && accountInfo.list.size > 0) {
                    gift = accountInfo.list.map { it.giftAmount }.sum()

                }
                var account = 0.0
                if (accountInfo.userAccountVO != null) {
                    account = accountInfo.userAccountVO?.accountAmount ?: 0.0

                }
                // shown balance is the gift total plus the account amount
                val goldVal = gift + account
                findViewById<TextView>(R.id.rechrge_account_value_tv).text =
                    formatNumberForMoney(goldVal.toString()) + " 支"

            }


        })

    }

    override fun layoutRes(): Int {
        return R.layout.activity_recharge
    }
}
