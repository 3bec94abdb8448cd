/*
 * Status bar helpers: set an activity's bar colour from a colour resource, and read the
 * system-defined bar height.
 */
package com.solrirel.aclass.util

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, @ColorRes color: Int) {
        // color is a resource id, which is resolved to a colour value before it is set.
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }
}

/**
 * 状态栏高度（px），系统没有给出时为 0
 */
fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
