/*
 * Shows a friend list in a swipe-to-refresh RecyclerView with paging, a nickname search box and
 * long-press deletion. initView wires the UI events to FriendViewModel, always setting page to 1
 * before a fresh load, and observe feeds the ViewModel's LiveData into the adapter, the
 * empty-state label, the search hint, the refresh spinner and the load-more footer. A successful
 * delete posts true on the "friend_number_changed" LiveEventBus channel, and the fragment's own
 * subscription to that channel reloads the list, so any post of true there refreshes it. mTipsText
 * is set by the search-text watcher and read by the list observers when a result comes back empty.
 */
package com.solrirel.aclass.ui.main.friend

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.common.loadmore.LoadMoreStatus
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.ui.main.friend.friendmanage.FriendDetailActivity
import com.solrirel.aclass.widget.CommonAlertDialog
import kotlinx.android.synthetic.main.fragment_friend.*

class FriendFragment : BaseVmFragment<FriendViewModel>() {

    // Built on first access, so its listeners capture mViewModel and childFragmentManager only
    // once the fragment is in use.
    private val mAdapter : FriendAdapter by lazy { 
        FriendAdapter(R.layout.item_friend).apply {

            loadMoreModule?.isEnableLoadMore = true
            // With this false, load more is not triggered while the first page does not fill the
            // screen.
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            // Asks for the next page through refreshProjectList without touching page, unlike the
            // fresh loads in initView that reset it to 1.
            loadMoreModule?.setOnLoadMoreListener {
                mViewModel.refreshProjectList()
            }

            setOnItemClickListener { adapter, view, position ->
                val node = data[position]
                // Opens the detail screen with the tapped item under "param_friend" and a type of
                // 0.
                ActivityHelper.start(FriendDetailActivity::class.java, mapOf("param_friend" to node, "type" to 0))
            }

            setOnItemLongClickListener { adapter, view, position ->
                var friendInfoNode = data[position] as FriendBean

                      var commonAlertDialog = CommonAlertDialog.newInstance()
                        .setMessage("确定要删除好友吗？")
                        .setPositive(R.string.sure) {

                            // Only the confirm button deletes; the cancel handler is empty, so
                            // cancelling just closes the dialog.
                            mViewModel.deteleContact(friendInfoNode.userId)

                          }.setNegative(R.string.cancel) {
                        }
                       commonAlertDialog.show(childFragmentManager, "delete_friend_dialog")
                // Returning true consumes the long press so the item click does not also fire.
                true
            }
        }

    }

    // Message for an empty result: the no-friends text while the search box is empty, the
    // no-search-results text otherwise.
    private var mTipsText = ""
    override fun viewModelClass(): Class<FriendViewModel> {
        return FriendViewModel::class.java
    }

    override fun initView() {

        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)

        // Clearing the search box fires the text watcher's afterTextChanged with empty text, and
        // that handler starts the reload, so this listener only resets page and the query.
        swipeRefreshLayout.setOnRefreshListener {
            //刷新列表，
            mViewModel.page = 1

            ff_serch_et.text = Editable.Factory.getInstance().newEditable("")

        }
        mTipsText = getString(R.string.friends_no_data)
        recyclerView.adapter = mAdapter

        // Reloads the same way as pull-to-refresh, through the text watcher.
        btnReload.setOnClickListener {
            mViewModel.page = 1

            ff_serch_et.text = Editable.Factory.getInstance().newEditable("")

        }

        ff_search_img.setOnClickListener {

            // An empty box lists all friends; otherwise the text is the nickname query, e.g.
            // typing "li" calls refreshProjectListNickname("li") from page 1.
            if (TextUtils.isEmpty(ff_serch_et.text)) {
                mViewModel.page = 1
                mViewModel.refreshProjectList()
            } else {
                var nickname = ff_serch_et.text.toString()

                mViewModel.page = 1
                mViewModel.refreshProjectListNickname(nickname)
            }

        }

        /**
         *  设置点击软键盘搜索时监听事件
         */
        ff_serch_et.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索要做的操作
                if (TextUtils.isEmpty(ff_serch_et.text)) {
                    mViewModel.page = 1
                    mViewModel.refreshProjectList()
                } else {
                    var nickname = ff_serch_et.text.toString()
                    mViewModel.page = 1
                    mViewModel.refreshProjectListNickname(nickname)
                }
            }

            // Returns true for every editor action, not only search, so the keyboard action is
            // always consumed.
            true
        }


        ff_serch_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {


            }

            override fun afterTextChanged(s: Editable?) {

                // Emptying the box, whether by the user or by refresh, reloads the full list; any
                // other edit only switches the empty-result message and waits for an explicit
                // search.
                if (TextUtils.isEmpty(s.toString())) {
                    mTipsText = getString(R.string.friends_no_data)
                    mViewModel.page = 1
                    mViewModel.refreshProjectList()
                }else{
                    mTipsText = getString(R.string.search_no_data)
                }

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {


            }
        })
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            // The full-list and search-result observers share one adapter, so whichever result
            // arrives last is what is shown.
            friendList.observe(viewLifecycleOwner) { list ->
                mAdapter.setNewData(list)
                if (list.isEmpty()) {
                    tv_no_data.text = mTipsText
                    tv_no_data.visibility = View.VISIBLE
                } else {
                    tv_no_data.visibility = View.GONE
                }
            }
            // Puts the total count into the hint, e.g. a total of 12 gives "共 12 人，" followed by
            // the friend_name string.
            friendall.observe(viewLifecycleOwner) { catalog ->
                ff_serch_et.hint = "共 ${catalog.total} 人，${getString(R.string.friend_name)}"
            }
            friendListSearch.observe(viewLifecycleOwner) { list ->
                mAdapter.setNewData(list)
                if (list.isEmpty()) {
                    tv_no_data.text = mTipsText
                    tv_no_data.visibility = View.VISIBLE
                } else {
                    tv_no_data.visibility = View.GONE
                }
            }
            refreshStatus.observe(viewLifecycleOwner) { isRefresh ->
                swipeRefreshLayout.isRefreshing = isRefresh
            }
            // Maps each load state to the adapter footer; loadMoreEnd(false) keeps the end-of-list
            // footer visible, and other states leave it alone.
            loadMoreStatus.observe(viewLifecycleOwner) { loadStatus ->
                when (loadStatus) {
                    LoadMoreStatus.COMPLETED -> {
                        mAdapter.loadMoreModule?.loadMoreComplete()
                    }
                    LoadMoreStatus.ERROR -> {
                        mAdapter.loadMoreModule?.loadMoreFail()
                    }
                    LoadMoreStatus.END -> {
                        mAdapter.loadMoreModule?.loadMoreEnd(false)
                    }
                    else -> {}
                }
            }
            deletesuccess.observe(viewLifecycleOwner) { delete ->
                if (delete) {
                    // Broadcasts the change rather than reloading here, so this fragment and any
                    // other subscriber to the channel react the same way.
                    LiveEventBus.get("friend_number_changed", Boolean::class.java).post(true)
                }
            }

            submitting.observe(viewLifecycleOwner) { show ->
            }



        }

        // Reloads from page 1 on true, then posts false so the last value on the channel is false;
        // that false also reaches this observer and is only logged.
        LiveEventBus.get("friend_number_changed", Boolean::class.java).observe(viewLifecycleOwner, Observer {
            Log.e("FriendFragment","FRIEND_NUMBER_CHANGED=$it")
            if (it) {

                lazyLoadData()
                LiveEventBus.get("friend_number_changed", Boolean::class.java).post(false)
            }
        })
    }



    // Called for the first load and on every "friend_number_changed" true; always restarts at page
    // 1 with no nickname filter.
    override fun lazyLoadData() {
        mViewModel.page = 1
        mViewModel.refreshProjectList()
    }

    override fun layoutRes(): Int = R.layout.fragment_friend

    companion object {

        fun newInstance(): FriendFragment {
            return FriendFragment()
        }
    }
}
