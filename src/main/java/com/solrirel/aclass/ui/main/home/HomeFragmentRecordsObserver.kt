/*
 * Refreshes the home list and calendar from each new record list: old selection and marks are
 * cleared, the adapter gets a copy, and each record with a start time marks its day under one
 * theme-colored decorator.
 */
package com.solrirel.aclass.ui.main.home

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ColorUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.widget.EventDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.ArrayList
import java.util.Calendar

internal class HomeFragmentRecordsObserver(private val fragment: HomeFragment) : Observer<List<Record2>> {
    override fun onChanged(Data: List<Record2>) {
        fragment.calendarView.clearSelection()
        fragment.calendarView.removeDecorators()
        fragment.mAdapter.setNewData(Data.toMutableList())
        val days: MutableList<CalendarDay> = ArrayList()
        val `it`: Iterator<Record2> = Data.iterator()
        while ((`it`).hasNext()) {
            val record = `it`.next()
            val cal = Calendar.getInstance()
            val beginTime = record.beginTime
            // records without a start time get no calendar mark
            if (beginTime != null) {
                // beginTime is in seconds and is widened to Long before the multiply, so 90
                // becomes 90000 ms without Int overflow.
                cal.timeInMillis = beginTime.toLong() * 1000L
                // Calendar months start at 0, so January's 0 is passed as 1.
                val day: CalendarDay = CalendarDay.from(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
                days.add(day)
            }
        }
        fragment.calendarView.addDecorator(EventDecorator(ColorUtils.getColor(R.color.theme_color), days))
        // Re-registered on each emission; the label shows the visible month number followed by 月.
        fragment.calendarView.setOnMonthChangedListener { widget, date ->
            if (date != null) {
                fragment.calendarTv.text = "${date.month}月"
            }
        }
    }
}
