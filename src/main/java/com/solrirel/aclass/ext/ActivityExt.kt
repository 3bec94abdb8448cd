/*
 * Extension functions that change an activity's window. They can draw content edge to edge under
 * transparent status and navigation bars, recolor those bars, and read or write the window's
 * screen brightness.
 */
package com.solrirel.aclass.ext

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt

/**
 * Activity StatusBar NavigationBar
 */

fun Activity.immersiveSystemUi(light: Boolean = true) {
    val flagFullscreen = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    // When light is false, LAYOUT_STABLE is used in place of the light status bar flag, so the
    // status bar icons keep their default light color.
    val flagSystemUi = if (light) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.decorView.systemUiVisibility = flagFullscreen or flagSystemUi
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}
fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

fun Activity.setNavigationBarColor(@ColorInt color: Int) {
    window.navigationBarColor = color
}

/**
 * 获取当前窗口亮度
 */
fun Activity.getBrightness(): Float = window.attributes.screenBrightness

/**
 * 设置窗口亮度
 * @param brightness 亮度值
 */
fun Activity.setBrightness(brightness: Float) {
    // The changed attributes object is assigned back to window.attributes, because editing the
    // field alone does not make the window apply it.
    val lp = window.attributes
    lp.screenBrightness = brightness
    window.attributes = lp
}
