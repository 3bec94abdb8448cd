/*
 * Lists public live classes, marks their start days on a calendar and lets the user join one.
 * initView wires up the list and pull-to-refresh, then requests the list, while observe reacts to
 * the view model's LiveData. Joining happens in steps: a join tap calls searchLesson; searchResult
 * either reports the class as already joined or opens a confirmation; confirming calls
 * addClassMember; and a true addmemSucsess opens the course list.
 */
package com.solrirel.aclass.ui.main.discover

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.discover.data.PublicClassBean
import com.solrirel.aclass.ui.main.discover.data.PublicClassListReq
import com.solrirel.aclass.ui.main.discover.viewmodel.DiscoverViewModel
import com.solrirel.aclass.ui.main.home.CouseListActivity
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.aclass.widget.EventDecorator
import com.solrirel.base.ToastManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar

class PublicLiveMainActivity : BaseVmActivity<DiscoverViewModel>() {
    companion object {}

    override fun viewModelClass() = DiscoverViewModel::class.java

    private val mAdapter by lazy {
        PublicLiveMainListAdapter().also { adapter ->
            adapter.setOnItemChildClickListener { _, view, position ->
                val bean = adapter.data[position] as PublicClassBean
                // Only the join view is handled; the tapped row's class number starts the lookup,
                // whose answer arrives through searchResult.
                when (view.id) {
                    R.id.tv_join -> {
                        mViewModel.searchLesson(bean.classNumber)
                    }
                }
            }
            adapter.animationEnable = true
        }
    }

    override fun layoutRes() = R.layout.activity_public_live

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.public_live)
        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // A pull to refresh and the first load both send a default-constructed request.
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.getPublicClassList(PublicClassListReq())
        }
        mViewModel.getPublicClassList(PublicClassListReq())
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            publicClassList.observe(this@PublicLiveMainActivity) {
                val calendarView = findViewById<MaterialCalendarView>(R.id.calendarView)
                // Each new list replaces the previous one, so the old selection and decorators are
                // cleared before the dates are rebuilt.
                calendarView.clearSelection()
                calendarView.removeDecorators()
                mAdapter.setNewData(it.toMutableList())
                val dateList = ArrayList<CalendarDay>()
                it.forEach { bean ->
                    val calendar = Calendar.getInstance()
                    // Beans without a start time get no calendar mark; the others are parsed with
                    // the pattern "yyyy-MM-dd HH:mm" and reduced to their day.
                    bean.beginDatetime?.let { beginDatetime ->
                        calendar.timeInMillis = TimeUtils.string2Millis(beginDatetime, "yyyy-MM-dd HH:mm")
                        // Calendar.MONTH counts from 0 and the code passes month plus one, so a
                        // start in March (index 2) becomes CalendarDay month 3.
                        val calendarDay = CalendarDay.from(
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH] + 1,
                            calendar[Calendar.DATE]
                        )
                        dateList.add(calendarDay)
                    }
                }
                // One decorator carries every collected day in the theme colour; when several
                // classes share a day, that day is added to the list more than once.
                calendarView
                    .addDecorator(
                        EventDecorator(
                            ColorUtils.getColor(R.color.theme_color),
                            dateList
                        )
                    )
            }
            // Only the view model's refreshStatus turns the swipe spinner on and off, including
            // after a pull-triggered reload.
            refreshStatus.observe(this@PublicLiveMainActivity) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
            addmemSucsess.observe(this@PublicLiveMainActivity) {
                if (it) {
                    ActivityHelper.start(CouseListActivity::class.java)
                }
            }
            searchResult.observe(this@PublicLiveMainActivity) {
                // Only an isJoin of 0 counts as not joined; null or any other value shows the
                // "already joined" toast and no dialog.
                if (it.isJoin == null || it.isJoin != 0) {
                    ToastManager.showShort("你已经加入了")
                } else {
                    val bean = it
                    // The message lists the class name, creator, class number and start time shown
                    // as month, day, hour and minute; the left button cancels and the right one
                    // joins the classroom.
                    ConfirmDialog.normalWithButton(
                        "课节名称：${bean.className}\n创建人：${bean.teacherName}" +
                                "\n班级号：${bean.classNumber}\n开课日期：${TimeUtil.longTimeToString("MM月dd日 HH:mm",bean.beginTime)}",
                        "取消",
                        "加入教室",
                        3,
                        object : ConfirmDialog.DialogClickListener {
                            override fun onClick(isRightBtn: Boolean) {
                                if (isRightBtn) {
                                    // The member list holds only the signed-in user's id and stays
                                    // empty if no user info is stored; it is sent along with the
                                    // class id and the creator's id.
                                    val ids = ArrayList<Int>()
                                    UserInfoStore.getUserInfo()?.let {
                                        ids.add(it.userId)
                                    }
                                    addClassMember(bean.classId, ids,bean.classCreatedUserId)
                                }
                            }
                        }).show(supportFragmentManager, null)
                }
            }
        }
    }


}
