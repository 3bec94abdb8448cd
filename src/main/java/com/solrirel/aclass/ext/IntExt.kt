/*
 * Int versions of the dp/px conversions: each one widens to Float first, and the Int variants
 * truncate the result.
 */
package com.solrirel.aclass.ext

/**
 * Int Extensions
 */
inline fun Int.dpToPx(): Float {
    return com.solrirel.aclass.util.dpToPx(toFloat())
}
inline fun Int.dpToPxInt(): Int {
    return dpToPx().toInt()
}

inline fun Int.pxToDp(): Float {
    return com.solrirel.aclass.util.pxToDp(toFloat())
}
inline fun Int.pxToDpInt(): Int {
    return pxToDp().toInt()
}
