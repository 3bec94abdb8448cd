/*
 * Lesson state codes, each paired with its display label.
 */
package com.solrirel.aclass.ui.aclass

enum class  LessonStatusType(val type: String, val desc: String) {
    pending("pending", "未开始"),//未开始
    ended("ended","已结束"),//已结束
    running("running","进行中"),//进行中
}
