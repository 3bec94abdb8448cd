/*
 * Shows one day's lesson schedule as 24 hourly slots under a month calendar that has dots on the
 * days with lessons. initView() asks HomeViewModel for page 1 of the classroom records. When
 * groupList2 delivers a list, the records are stored, the days are marked and updatedata() fills
 * the slots for the selected date. Selecting a date rebuilds the slots, and tapping an empty slot
 * opens AddClassRoomActivity for that date and hour. mYear, mMouth and mDay are shared state that
 * the listeners write and that updatedata() and the click handler read.
 */
package com.solrirel.aclass.ui.aclass.plan

import android.text.format.Time
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.requestBean.DaylessonBean
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.ui.aclass.AddClassRoomActivity
import com.solrirel.aclass.ui.aclass.adapter.PlanAdapter
import com.solrirel.aclass.ui.main.home.HomeViewModel
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.widget.EventDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import java.util.Calendar

class MyPlanActivity : BaseVmActivity<HomeViewModel>() {

    /**
     * Initialization times
     */
    var mMouth = 0
    /**
     * mMouth holds a 1-based month: it comes from Time.month + 1 or from CalendarDay.month, and
     * updatedata() puts it straight into a yyyy-MM-dd key.
     */
    var mYear = 0
    var mDay = 1

    /**
     * Holds the 24 hour slots that initList() rebuilds; each slot's timeLine is the hour that
     * lessons are matched against.
     */
    var daylesson: MutableList<DaylessonBean> = ArrayList()
    /**
     * Holds every record from the last load; updatedata() filters it down to the selected date.
     */
    var grouplessons: List<Record2> = ArrayList()
    private val mAdapter by lazy {
        PlanAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                var bean = data[position] as DaylessonBean

                Log.e("aclass", "可解名称 = " + bean.bean.lessonName)

                // A slot with no lesson name is a free hour, so the tap opens the add page with
                // the selected date and the slot's hour (0 to 23) as "mH".
                if (bean.bean == null || bean.bean.lessonName == null || bean.bean.lessonName.equals(
                        ""
                    )
                ) {
                    //跳转添加课程
                    if (bean != null)
                        ActivityHelper.start(
                            AddClassRoomActivity::class.java,
                            mapOf(
                                "mYear" to mYear,
                                "mMouth" to mMouth,
                                "mDay" to mDay,
                                "mH" to bean.timeLine
                            )
                        )


                }
            }
        }
    }

    override fun layoutRes(): Int = R.layout.activity_myplan

    override fun viewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initView() {

        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = "排课"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        findViewById<MaterialCalendarView>(R.id.calendarView).setTileHeightDp(30)
        findViewById<MaterialCalendarView>(R.id.calendarView).setOnDateChangedListener(
            object : OnDateSelectedListener {
                // Stores the picked date and rebuilds the slots, so the list and any later add
                // request use that day.
                override fun onDateSelected(
                    widget: MaterialCalendarView,
                    date: CalendarDay,
                    selected: Boolean
                ) {

                    mYear = date.year
                    mMouth = date.month
                    mDay = date.day
                    updatedata()

                }
            })


        findViewById<MaterialCalendarView>(R.id.calendarView).setOnMonthChangedListener(object :
            OnMonthChangedListener {
            // Only year and month change here, so mDay keeps its last value and the slots are not
            // rebuilt; the first load in observe() replaces this listener with an empty one.
            override fun onMonthChanged(widget: MaterialCalendarView?, date: CalendarDay?) {
                if (date != null) {
                    mYear = date.year
                    mMouth = date.month

                }
            }
        })

        LoadData()
    }

    private fun LoadData() {
        // Resets to the first page before fetching, so each load starts from page 1.
        mViewModel.current = 1
        mViewModel.getClassRoomData()
    }

    override fun observe() {
        super.observe()

        // android.text.format.Time counts months from 0, hence the + 1 below.
        var fet = Time()
        fet.setToNow()

        mYear = fet.year
        mMouth = fet.month + 1
        mDay = fet.monthDay


        mViewModel.groupList2.observe(this, object : Observer<List<Record2>> {
            override fun onChanged(data: List<Record2>?) {
                // Clears the old selection and dots first, so marks from an earlier load do not
                // pile up.
                findViewById<MaterialCalendarView>(R.id.calendarView).clearSelection()
                findViewById<MaterialCalendarView>(R.id.calendarView).removeDecorators()

                //请求数据后，处理日历上边的标记点，标记哪些有课程安排
                grouplessons = data!!
                updatedata()

                //处理ui数据
                var eventDates: MutableList<CalendarDay> = ArrayList<CalendarDay>()
                for (item in data!!) {
                    val calendar = Calendar.getInstance()
                    item.beginTime?.let {
                        // beginTime is in seconds and becomes milliseconds here; Calendar.MONTH
                        // counts from 0, so + 1 matches CalendarDay.
                        calendar.setTimeInMillis(it * 1000)
                        val day: CalendarDay = CalendarDay.from(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH)
                        )
                        eventDates!!.add(day)
                    }
                }

                // A single decorator marks all event days in the theme colour.
                val obtainDecorator = EventDecorator(ColorUtils.getColor(R.color.theme_color), eventDates)
                findViewById<MaterialCalendarView>(R.id.calendarView).addDecorator(obtainDecorator)


                findViewById<MaterialCalendarView>(R.id.calendarView).setOnMonthChangedListener(object : OnMonthChangedListener {
                    override fun onMonthChanged(widget: MaterialCalendarView?, date: CalendarDay?) {

                    }

                })

            }
        })


    }


    /**
     * Builds the hours 8 to 23 and then 0 to 7, so the list starts at 8:00 and wraps to the early
     * morning; each slot starts with an empty Record2.
     */
    private fun initList() {
        daylesson.clear()
        for (i in 8..23) {
            daylesson.add(DaylessonBean(i, i.toString() + ":00", Record2()))
        }
        for (i in 0..7) {
            daylesson.add(DaylessonBean(i, i.toString() + ":00", Record2()))
        }
    }


    private fun updatedata() {

        showProgressDialog(R.string.loading)

        initList()

        var alist = ArrayList<Record2>()

        if (grouplessons != null) {
            // Zero-pads to match the yyyy-MM-dd format; for example, month 3 and day 7 give
            // "-03-07".
            var mM = if (mMouth > 9) mMouth.toString() else "0" + mMouth
            var mD = if (mDay > 9) mDay.toString() else "0" + mDay

            var mt = mYear.toString() + "-" + mM + "-" + mD
            for (item in grouplessons) {
                var b =
                    item.beginTime?.let { TimeUtil.getDateToString(it, "yyyy-MM-dd") }  //获取日期
                // A record with no beginTime gives null, which never equals the key, so it is
                // skipped.
                if (b.equals(mt)) {
                    alist.add(item)
                }
            }
        }

        if (alist.size > 0) {
            for (item in alist) {
                for (item2 in daylesson) {
                    // In "yyyy-MM-dd HH", characters 11 and 12 are the hour; for example, "…-07
                    // 14" gives "14", which fills the slot with timeLine 14. If two lessons share
                    // an hour, the later one overwrites the earlier.
                    var dd =
                        item.beginTime?.let { TimeUtil.getDateToString(it, "yyyy-MM-dd HH") }  //获取时间，精确到小时
                    //取出小时
                    var chour = dd?.substring(11, 13)

                    if (chour?.toInt() == item2.timeLine) {
                        item2.bean = item
                    }

                }

            }
        }


        Log.e("aclass", "今天 = " + alist.size)

        // Hands the rebuilt slot list to the adapter and redraws it.
        mAdapter.setNewData(daylesson)
        mAdapter.notifyDataSetChanged()

        dismissProgressDialog()
    }

}
