package com.solrirel.aclass.widget

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

/**
 * Draws a dot of the given colour under each of the given days.
 */
class EventDecorator(private val color: Int, dates: Collection<CalendarDay>) : DayViewDecorator {
    private val dates = HashSet(dates)

    override fun shouldDecorate(day: CalendarDay) = day in dates

    override fun decorate(view: DayViewFacade) = view.addSpan(DotSpan(5f, color))
}
