/*
 * Lists the user's classes in a paged list with pull-to-refresh, and opens a class screen when a
 * row is tapped. initView touches the lazy adapter, whose initializer also wires refresh and the
 * friends button, then loads the first page. The view model's group list, refresh flag and
 * load-more status are observed and pushed into the list, the spinner and the footer. A tap stores
 * the row in record, and getusername reads it to pick the name sent along with the class id, role
 * and name.
 */
package com.solrirel.aclass.ui.aclass

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.Record
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.friend.FriendActivity
import com.solrirel.aclass.ui.main.home.HomeAdapter
import com.solrirel.aclass.ui.main.home.HomeViewModel
import kotlinx.android.synthetic.main.activity_myclass.*

class MyClassActivity : BaseVmActivity<HomeViewModel>() {


    // The refresh layout and friends button are set up here, so this runs only on the first access
    // to mAdapter, which initView makes.
    private val mAdapter by lazy {
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener { LoadData() }
        my_firends.setOnClickListener {
            ActivityHelper.start(FriendActivity::class.java)
        }

        HomeAdapter(R.layout.item_home).apply {
            loadMoreModule?.isEnableLoadMore = true;
            // Load-more does not fire while the first page does not fill the screen.
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule?.setOnLoadMoreListener {
                //getdata
                mViewModel.getData()
            }
            setOnItemClickListener { adapter, view, position -> //带着身份
                record = this.data[position]
                ActivityHelper.start(
                    ClassMainActivity::class.java,mapOf(
                        "classId" to this.data[position].classId,
                        "roleCode" to this.data[position].roleCode,
                        "className" to this.data[position].className,
                        "userName" to getusername()
                    )
                )

            }
        }
    }
    // Holds the last tapped row; reading it before any tap throws.
    lateinit var record :Record
    override fun viewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        tv_title.text = "我的班级"
        iv_back.setOnClickListener {
            finish()
        }
        recyclerView.adapter = mAdapter
        btnReload.setOnClickListener {
            LoadData()
        }
        LoadData()
    }

    fun LoadData() {
        mAdapter.setEmptyView(R.layout.fragment_home_empty)
        // Resets paging to the first page so that a refresh or reload starts over.
        mViewModel.current = 1
        //get data
        mViewModel.getData()
    }


    override fun observe() {
        super.observe()
        mViewModel.groupList.observe(this) {
            // Each emission replaces the whole list instead of being appended to it.
            mAdapter.setNewData(it.toMutableList())
        }
        mViewModel.refreshStatus.observe(this) { refresh ->
            swipeRefreshLayout.isRefreshing = refresh
        }
        mViewModel.loadMoreStatus.observe(this) { loadMore ->
            when (loadMore) {
                LoadMoreStatus.COMPLETED -> {
                    mAdapter.loadMoreModule?.loadMoreComplete()
                }
                LoadMoreStatus.ERROR -> {
                    mAdapter.loadMoreModule?.loadMoreFail()
                }
                LoadMoreStatus.END -> {
                    mAdapter.loadMoreModule?.loadMoreEnd(false)
                }
                else -> {

                }
            }
        }
    }
    fun getusername():String{
        val userInfo = UserInfoStore.getUserInfo()
        // Picks the class nickname first, then the account nickname if it is non-empty, then the
        // mobile phone, or "未知" when there is no user info. For example, no class nickname and an
        // empty account nickname give the mobile phone.
        return if (record.classNickName !=null){
            record.classNickName
        }else{
            if (userInfo != null) {
                if (userInfo.nickName == null || "" == userInfo.nickName) userInfo.mobilePhone!! else userInfo.nickName!!
            }else{
                "未知"
            }
        }

    }

    override fun layoutRes(): Int {
        return R.layout.activity_myclass
    }
}
