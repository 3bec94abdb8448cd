/*
 * Shows a friend list with checkboxes for adding students to a class whose id arrives through the
 * fragment arguments. initView wires the adapter and pull-to-refresh, reads the class id and asks
 * the view model for the member list. Checkbox taps keep the ids list in step with the rows, and
 * the confirm button sends that list with the class id. observe pushes each loaded list into the
 * adapter and mirrors refreshStatus on the spinner. After a successful add it posts an event and
 * closes the host activity.
 */
package com.solrirel.aclass.classroom.fragment

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.ui.main.friend.seclet.FriendSelectAdapter
import com.solrirel.aclass.ui.main.friend.seclet.FriendSelectViewModel
import com.solrirel.base.ToastManager

class AddFriendListFragment : BaseVmFragment<FriendSelectViewModel>() {

    companion object {
        const val CLASSID = "class_id"
        /**
         * The id travels in the arguments bundle so that it survives fragment recreation, and
         * initView reads it back.
         */
        fun newInstance(classid: Int): Fragment {
            val fragment = AddFriendListFragment()
            val bundle = Bundle()
            bundle.putInt(CLASSID, classid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun viewModelClass(): Class<FriendSelectViewModel> {
        return FriendSelectViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_friend_add
    }

    /**
     * Holds the user ids of ticked rows in tap order; each refresh replaces it with an empty list.
     */
    private var ids = ArrayList<Int>()

    private val mAdapter: FriendSelectAdapter by lazy {
        FriendSelectAdapter(R.layout.item_friend_select).apply {
            this.setOnItemChildClickListener { _, view, position ->
                val item = this.data[position] as FriendBean
                if (view.id == R.id.ifs_cb) {
                    val isChecked = (view as CheckBox).isChecked
                    // Writing the state back into the item keeps the box consistent when the row
                    // is rebound after scrolling.
                    item.isInClass = isChecked
                    if (isChecked) {
                        ids.add(item.userId)
                    } else {
                        ids.remove(item.userId)
                    }
                }
            }
            animationEnable = true
        }
    }

    var classId = 0

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            //刷新
            mViewModel.getFriendList_2()
            // The reloaded data replaces the rows, so the earlier selection is dropped rather than
            // kept against stale items.
            ids = ArrayList()
        }

        arguments?.let {
            // Without arguments, classId stays 0.
            classId = it.getInt(CLASSID)
        }
        mViewModel.getClassMemberList(classId,-1)

        requireView().findViewById<Button>(R.id.ffa_btn_sure).setOnClickListener {
            // With nothing ticked, the click sends no request.
            if(ids.size > 0){
                ids.forEach {
                }
                mViewModel.addClassMember(classId,ids)
            }
        }

    }

    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        })
        mViewModel.friendList.observe(viewLifecycleOwner, Observer {
            // setNewData is given a mutable copy of the observed list.
            mAdapter.setNewData(it.toMutableList())
        })
        mViewModel.addmemSucsess.observe(viewLifecycleOwner, Observer {
            // Only true acts: the event lets other screens update their member count before the
            // host activity finishes.
            if(it){
                ToastManager.showShort("添加学生成功")
                LiveEventBus.get("class_number_state_changed", Boolean::class.javaObjectType).post(true)
                activity?.finish()
            }
        })
    }
}
