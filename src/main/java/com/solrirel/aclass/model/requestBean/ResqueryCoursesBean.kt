/*
 * Holds a class id together with a year and month as mutable integers.
 */
package com.solrirel.aclass.model.requestBean

data class ResqueryCoursesBean(var classId:Int,
                                var year:Int,
                                var month:Int
)
