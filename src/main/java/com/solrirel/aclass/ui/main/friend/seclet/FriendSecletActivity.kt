/*
 * Lets the user pick friends to add to a class, or class members to remove, and sends the chosen
 * user ids to the ViewModel. The intent's PARAM_CODE sets the mode: -1, the default, adds and any
 * other value deletes. Check-box taps and select-all both set FriendBean.isInClass and keep ids in
 * step with it. The confirm button sends ids; when the ViewModel reports success, a change event
 * is posted and the screen closes with RESULT_OK.
 */
package com.solrirel.aclass.ui.main.friend.seclet

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.base.ToastManager

class FriendSecletActivity : BaseVmActivity<FriendSelectViewModel>() {


    companion object {
        /**
         * These are the intent extra keys read in initView, both holding Int values: the class id
         * and the mode.
         */
        const val PARAM_CLASS: String = "param_class"
        const val PARAM_CODE: String = "param_code"
    }

    /**
     * When the extras are missing, classId stays 0 and type stays -1.
     */
    private var classId: Int = 0
    private var type = -1
    /**
     * Holds the user ids chosen so far, in the order they were picked, and is what the confirm
     * button sends.
     */
    var ids = ArrayList<Int>()

    private val mAdapter: FriendSelectAdapter by lazy {
        FriendSelectAdapter(R.layout.item_friend_select).apply {
            // Child clicks arrive only for views the adapter registered with addChildClickViewIds,
            // here the check box. The bean is updated as well, so a rebound row keeps its tick.
            setOnItemChildClickListener { _, view, position ->
                val friendItembean: FriendBean = data[position]
                when (view.id) {
                    R.id.ifs_cb -> {
                        val check = (view as CheckBox).isChecked
                        friendItembean.isInClass = check
                        if (check) ids.add(friendItembean.userId)
                        else ids.remove(friendItembean.userId)
                        Log.e("FriendSecletActivity", "ids.size=${ids.size}")
                    }
                }
            }
            animationEnable = true
        }

    }

    override fun viewModelClass(): Class<FriendSelectViewModel> = FriendSelectViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_friend_select

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).setText(R.string.friend_select)
        findViewById<TextView>(R.id.tv_other).setText(R.string.select_all)
        findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.afs_btn_sure).setOnClickListener {
            // With no ids, a toast asks the user to choose friends and nothing is sent.
            if (ids.size > 0) {
                ids.forEach { }
                // Mode -1 adds the selected ids to the class; any other mode deletes them.
                if (type == -1)
                    mViewModel.addClassMember(classId, ids)
                else
                    mViewModel.deleteClassMember(classId, ids)

            } else ToastManager.showShort("请选择好友！")
        }

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            if (type == -1) {
                mViewModel.getFriendList_2()
                // ids is replaced rather than cleared, so selections made before the refresh are
                // dropped.
                ids = ArrayList<Int>()
            }
            else {
                mViewModel.getClassMemberList(classId, type)
                ids = ArrayList<Int>()
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<Button>(R.id.btnReload).setOnClickListener {
            if (type == -1) mViewModel.getFriendList_2()
            else mViewModel.getClassMemberList(classId, type)
        }

        classId = intent.getIntExtra(FriendSecletActivity.PARAM_CLASS, 0)
        type = intent.getIntExtra(FriendSecletActivity.PARAM_CODE, -1)
        // The first load always calls getClassMemberList with the mode, even in add mode. Which
        // list reaches the adapter is decided by the observers below.
        mViewModel.getClassMemberList(classId, type)

        findViewById<TextView>(R.id.tv_other).setOnClickListener {
            // Only rows not yet marked are ticked and added, so pressing it twice adds no id
            // twice. For example, with three rows and one already marked, two ids are added.
            mAdapter.data.forEach { e ->
                if (!e.isInClass) {
                    e.isInClass = true
                    ids.add(e.userId)
                }
            }
            // Changes made directly on the beans need a full rebind before the check boxes show
            // them.
            mAdapter.notifyDataSetChanged()

        }
    }

    override fun observe() {
        super.observe()
        mViewModel.friendList.observe(this, Observer {
            // friendList replaces the rows whatever the mode.
            mAdapter.setNewData(it.toMutableList())
        })
        mViewModel.membersList.observe(this, Observer {
            // membersList replaces the rows only when the mode is -2.
            if (type == -2) mAdapter.setNewData(it.toMutableList())
        })
        mViewModel.refreshStatus.observe(this, Observer {
            // Keeps the spinner in step with loading, including loads started by the reload
            // button.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        })
        mViewModel.addmemSucsess.observe(this, Observer {
            if (it) {
                // Listeners on this key learn that class membership changed, and RESULT_OK lets
                // the calling screen react as well.
                LiveEventBus.get("class_number_state_changed", Boolean::class.java).post(true)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

    }


}
