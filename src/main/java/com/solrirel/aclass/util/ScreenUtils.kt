/*
 * Converts between dp, sp and pixels using the system display metrics, and reads action bar,
 * navigation bar and screen sizes from the theme and framework resources.
 */
package com.solrirel.aclass.util

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent

/**
 * dp to px
 */
fun dp2Px(dp: Float): Int {
    // Zero returns at once; other values are scaled by density and truncated, e.g. 10dp at density
    // 2.75 gives 27.5, returned as 27.
    if (dp == 0F) return 0
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    return px.toInt()
}

/**
 * dp to px
 */
fun dp2PxFloat(dp: Float): Float {
    if (dp == 0F) return 0F
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}

/**
 * px to dp
 */
fun px2Dp(pxValue: Float): Int {
    // Divides by density and truncates, e.g. 100px at density 2.75 gives 36.36, returned as 36.
    val scale = Resources.getSystem().displayMetrics.density;
    return (pxValue / scale).toInt()
}


/**
 * sp to px
 */
fun sp2Px(sp: Float): Int {
    if (sp == 0F) return 0
    // SP values also scale with the user's font size setting, so the result can be larger than for
    // the same number in dp.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()
}

/**
 * sp to px
 */
fun sp2PxFloat(sp: Float): Float {
    if (sp == 0F) return 0F
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)
}

fun getActionBarHeight(context: Context): Int {
    val tv = TypedValue()
    val actionBarHeight: Int
    // Resolves the theme's actionBarSize attribute; a theme without it yields 0.
    return if (context.theme.resolveAttribute(
            android.R.attr.actionBarSize,
            tv, true
        )
    ) {
        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        actionBarHeight
    } else {
        0
    }
}

/**
 * 获取虚拟按键的高度
 */
fun getNavigationBarHeight(context: Context): Int {
    if (!hasNavigationBar(context)) {
        return 0
    }
    val result = 0
    // The back-key check is only logged and does not change the result.
    val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
    Log.d("NavigationBarHeight", "hasBackKey = $hasBackKey")
    // Looks up the framework dimension by name; an id of 0 means it is not defined, and 0 is
    // returned.
    val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        context.resources.getDimensionPixelSize(resourceId)
    } else result
}

/**
 * 是否存在虚拟按键
 */
fun hasNavigationBar(context: Context): Boolean {
    // Reads the framework config flag; when that resource is missing, the result is false and the
    // flag is not read.
    val resourceId = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
    return resourceId > 0 && context.resources.getBoolean(resourceId)
}

fun getScreenWidth(): Int {
    // Taken from system resources rather than an activity, so the size describes the display as
    // the system reports it.
    return Resources.getSystem().displayMetrics.widthPixels
}

fun getScreenHeight(): Int {
    return Resources.getSystem().displayMetrics.heightPixels
}
