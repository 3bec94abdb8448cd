/*
 * Reacts to a lesson emission by loading the view model's begin-lesson result into the host
 * fragment, copying its state code onto the selected record, and entering the pre-room flow.
 */
package com.solrirel.aclass.ui.main.home

import androidx.lifecycle.Observer
import com.solrirel.aclass.model.bean.LatelyLesson

internal class HomeFragmentBeginLessonObserver(private val model: HomeViewModel, private val host: HomeFragment) : Observer<LatelyLesson> {
    override fun onChanged(t: LatelyLesson) {
        // The emitted value is ignored, and a null result skips entry.
        if (model.beginLessonResult.value != null) {
            host.lesson = model.beginLessonResult.value!!
            host.record.lessonStateCode = host.lesson.lessonStateCode
            host.PreroomEntry()
        }
    }
}
