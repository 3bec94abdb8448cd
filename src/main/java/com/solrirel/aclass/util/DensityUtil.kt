package com.solrirel.aclass.util

import android.content.res.Resources

//各种单位转换
//使用disPlayMetrics进行转换
/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun dpToPx(dp:Float): Float {
    // Uses the system display metrics, not any per-activity configuration. At density 3.0, 16 dp
    // becomes 48 px.
    val scale = Resources.getSystem().displayMetrics.density
    return dp * scale
}

/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun pxToDp(px:Float): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return px / scale
}

/**
 * 根据手机的分辨率从 sp(scale pixel) 的单位 转成为 px
 */
fun spToPx(sp:Float): Float {
    // scaledDensity includes the user's font size setting. With density 3.0 and font scale 1.15 it
    // is 3.45, so 10 sp becomes 34.5 px.
    val fontScale = Resources.getSystem().displayMetrics.scaledDensity
    return sp * fontScale
}

/**
 * 根据手机的分辨率从 px 的单位 转成为 sp
 */
fun pxToSp(px:Float): Float {
    val fontScale = Resources.getSystem().displayMetrics.scaledDensity
    return px / fontScale
}

//获取屏幕密度
fun getDensity(): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return scale
}
