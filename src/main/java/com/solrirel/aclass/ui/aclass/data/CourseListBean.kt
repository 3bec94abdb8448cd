/*
 * Holds the lesson records of one course query; the list is nullable.
 */
package com.solrirel.aclass.ui.aclass.data

data class CourseListBean(var records: List<CourseBean>?)
