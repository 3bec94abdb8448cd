/*
 * Pairs each lesson kind with a string key and a description for display.
 */
package com.solrirel.aclass.ui.aclass

enum class LessonType(val type:String, val desc:String) {
    SMALL_CLASS("small_class", "小班课"),
    BIG_CLASS("big_class", "大班课")
}
