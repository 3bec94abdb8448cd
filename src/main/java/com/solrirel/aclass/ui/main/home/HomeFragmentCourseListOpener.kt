/*
 * Opens the course list screen when true is observed; addmemSuccessObserver returns the same
 * single observer instance on every call.
 */
package com.solrirel.aclass.ui.main.home

import androidx.lifecycle.Observer
import com.solrirel.aclass.common.core.ActivityHelper

private object HomeFragmentCourseListOpener : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t!!) {
            ActivityHelper.start(CouseListActivity::class.java)
        }
    }
}

internal fun addmemSuccessObserver(): Observer<Boolean> = HomeFragmentCourseListOpener
