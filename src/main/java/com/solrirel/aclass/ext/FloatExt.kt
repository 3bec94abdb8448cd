/*
 * Float conversions between dp and px that delegate to the util functions; the Int variants
 * truncate toward zero, so 2.7 becomes 2.
 */
package com.solrirel.aclass.ext

/**
 * Float Extensions
 */
inline fun Float.dpToPx(): Float {
    return com.solrirel.aclass.util.dpToPx(this)
}
inline fun Float.dpToPxInt(): Int {
    return dpToPx().toInt()
}

inline fun Float.pxToDp(): Float {
    return com.solrirel.aclass.util.pxToDp(this)
}
inline fun Float.pxToDpInt(): Int {
    return pxToDp().toInt()
}
